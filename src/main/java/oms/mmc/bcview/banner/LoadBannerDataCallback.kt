/*
 * Stores a mutable copy of the loaded model's list on the banner view, reports it through
 * onDataChanged, then binds the current item without advancing.
 */
package oms.mmc.bcview.banner

import gf.SdkActions
import oms.mmc.repository.dto.model.BCModel

/**
 * Banner加载回调
 */
internal class LoadBannerDataCallback(
        private val view: BCBannerView,
        private val config: SdkActions?
) : (BCModel?) -> Unit {

    override fun invoke(model: BCModel?) {
        view.dataList = model?.data?.list?.toMutableList()
        view.onDataChanged(view.dataList)
        view.nextBanner(null, false)
    }
}
