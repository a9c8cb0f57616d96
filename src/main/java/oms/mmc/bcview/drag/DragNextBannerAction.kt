/*
 * Click handler that nextBanner sets on the drag view, holding the view, the config and the
 * current item.
 */
package oms.mmc.bcview.drag

import android.view.View
import gf.BannerConfig
import oms.mmc.repository.dto.model.BCData

internal class DragNextBannerAction(
        private val view: BCDragView,
        private val config: BannerConfig?,
        private val data: BCData

) : (View) -> Unit {

    override fun invoke(it: View) {
    }
}
