/*
 * A one-argument function object that takes a View and keeps both the launcher config and the
 * single BCData ad it was built for.
 */
package oms.mmc.bcview.splash

import android.view.View
import config.KeyBoardLauncher
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import oms.mmc.repository.dto.model.BCData

internal class BCSplashViewShowAdImage1(private val config: KeyBoardLauncher?, private val data: BCData) :
	Lambda<Unit>(1), Function1<View, Unit> {
	override fun invoke(p1: View) {
		throw NullPointerException()

	}

}
