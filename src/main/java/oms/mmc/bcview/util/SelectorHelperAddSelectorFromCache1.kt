/*
 * A callback that takes a loaded BCModel and replaces SelectorHelper's shared cache with the
 * model's list, which may be null. It then retries addSelectorFromCache for the stored button and
 * index.
 */
package oms.mmc.bcview.util

import android.content.Context
import android.widget.Button
import loader.ImageLoader
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import oms.mmc.repository.dto.model.BCModel

internal class SelectorHelperAddSelectorFromCache1(
	private val context: Context,
	private val index: Int,
	private val button: Button,
	private val imageLoader: ImageLoader?
) : Lambda<Unit>(1), Function1<BCModel?, Unit> {
	override fun invoke(p1: BCModel?) {
		SelectorHelper.cachedData = p1?.data?.list
		SelectorHelper.addSelectorFromCache(context, index, button, null)
	}
}
