/*
 * Sets the drag view's imageView and frameLayout to the given width and height by changing their
 * existing layout params, and returns frameLayout, or null when it is unset.
 */
package oms.mmc.bcview.drag

import android.widget.FrameLayout

internal class NextBannerSizeCallback(
    private val dragView: BCDragView
) : (Int, Int) -> FrameLayout? {
    override fun invoke(width: Int, height: Int): FrameLayout? {
        dragView.imageView?.apply {
            layoutParams.width = width
            layoutParams.height = height
        }
        return dragView.frameLayout?.apply {
            layoutParams.width = width
            layoutParams.height = height
        }
    }
}
