/*
 * A callback that takes a loaded BCModel, copies its ad list into the splash view, and then asks
 * that view to show the splash.
 */
package oms.mmc.bcview.splash

import config.KeyBoardLauncher
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import oms.mmc.repository.dto.model.BCModel

internal class BCSplashViewLoadSplashViewData2(private val splashView: BCSplashView, private val config: KeyBoardLauncher) :
	Lambda<Unit>(1), Function1<BCModel?, Unit> {
	override fun invoke(p1: BCModel?) {
		// If the model, its data or its list is null, dataList becomes null.
		splashView.dataList = p1?.data?.list?.toMutableList()
		splashView.showSplash(config)
	}
}
