/*
 * A callback that takes a loaded BCModel and stores its list in SelectorHelper's shared cache. For
 * each entry whose img holds exactly two comma-separated URLs, it asks AdStatistics to preload
 * images.
 */
package oms.mmc.bcview.util

import android.app.Activity
import loader.AdStatistics
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import oms.mmc.repository.dto.model.BCModel

internal class SelectorHelperPreloadNavigationImage1(private val activity: Activity) :
	Lambda<Unit>(1), Function1<BCModel?, Unit> {
	override fun invoke(p1: BCModel?) {
		val list = p1?.data?.list
		SelectorHelper.cachedData = list
		if (list != null) {
			for (model in list) {
				// Entries with an empty img are skipped before any splitting.
				if (model.img.isEmpty()) continue
				val split = model.img.split(",")
				if (split.isNotEmpty() && split.size == 2) {
					AdStatistics.instance.preloadImages()
				}
			}
		}
	}
}
