/*
 * A one-argument function object that takes a View and keeps the launcher config it was built
 * with.
 */
package oms.mmc.bcview.splash

import android.view.View
import config.KeyBoardLauncher
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class BCSplashViewLoadSplashViewData1(private val config: KeyBoardLauncher?) :
	Lambda<Unit>(1), Function1<View, Unit> {
	override fun invoke(p1: View) {
		throw NullPointerException()
	}

}
