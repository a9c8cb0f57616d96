/*
 * Same steps as the initial load: stores the model's list and a mutable copy, reports both to
 * onDataLoaded, then rebinds through nextBanner without advancing. index is kept, so the position
 * holds unless the new list is too short, in which case it wraps to 0.
 */
package oms.mmc.bcview.drag

import gf.BannerConfig
import oms.mmc.repository.dto.model.BCModel

internal class ReloadDragViewDataCallback(
        private val view: BCDragView,
        private val thisApply: BannerConfig?
) : (BCModel?) -> Unit {

    override fun invoke(model: BCModel?) {
        view.list = model?.data?.list
        view.dataList = view.list?.toMutableList()
        view.onDataLoaded(view.list, view.dataList)
        view.nextBanner(null, false)
    }
}
