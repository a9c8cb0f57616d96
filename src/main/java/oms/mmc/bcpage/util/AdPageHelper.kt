/*
 * Builds the click handler that ad pages and dialogs share. Every accepted click is tracked under
 * pageKey before openAction runs.
 */
package oms.mmc.bcpage.util

import android.app.Activity
import listener.AdClickListener
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel
import track.TrackUtils

object AdPageHelper {
    /**
     * Clicks of an ad page: the clicked item (or the block for its title and "more") is opened
     * through [openAction], unless [adFilter] takes the item out.
     */
    fun createDataLoader(
        activity: Activity?,
        pageKey: String,
        adFilter: ((AdBlockModel, Int, AdContentModel) -> Boolean)?,
        openAction: (Activity, AdClickModel) -> Unit
    ): AdClickListener = object : AdClickListener {
        override fun onAdClick(block: AdBlockModel, position: Int, content: AdContentModel?) {
            // adFilter is asked only about item clicks, and returning true swallows the click. A
            // click with no content opens the block itself.
            if (content != null && adFilter?.invoke(block, position, content) == true) return
            open(content ?: block)
        }

        override fun loadMoreData(block: AdBlockModel, position: Int, content: AdContentModel?) {
            open(block)
        }

        private fun open(model: AdClickModel) {
            // Nothing opens without an activity or when the model has clicks turned off, and no
            // event is tracked in that case either.
            if (activity == null || !model.isEnableClick) return
            TrackUtils.onEvent(pageKey, model.trackPoint)
            openAction(activity, model)
        }
    }
}
