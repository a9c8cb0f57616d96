/*
 * Click handler that nextBanner sets on the banner view, carrying the config, the item at the
 * current index and the view.
 */
package oms.mmc.bcview.banner

import android.view.View
import gf.SdkActions
import oms.mmc.repository.dto.model.BCData

/**
 * 用于Banner点击事件的点击回调
 */
internal class NextBannerViewAction(
        private val config: SdkActions?,
        private val data: BCData,
        private val view: BCBannerView
) : (View) -> Unit {

    override fun invoke(it: View) {
    }
}
