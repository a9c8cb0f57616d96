/*
 * Applies a loaded BCModel to the drag view: list gets the model's list and dataList a mutable
 * copy. onDataLoaded then receives both, and nextBanner binds the current item without advancing.
 */
package oms.mmc.bcview.drag

import gf.BannerConfig
import oms.mmc.repository.dto.model.BCModel

internal class LoadDragViewDataCallback(
        private val view: BCDragView,
        private val config: BannerConfig?
) : (BCModel?) -> Unit {

    override fun invoke(model: BCModel?) {
        view.list = model?.data?.list
        view.dataList = view.list?.toMutableList()
        view.onDataLoaded(view.list, view.dataList)
        view.nextBanner(null, false)
    }
}
