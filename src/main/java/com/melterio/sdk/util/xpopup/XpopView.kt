/*
 * Opens an XPopup image viewer anchored to the tapped view and loads the picture with Glide.
 */
package com.melterio.sdk.util.xpopup

import android.widget.ImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.SmartGlideImageLoader

object XpopView {
    /** Shows images[position] in the image viewer over the screen */
    fun show(view: ImageView, images: MutableList<Any>?, position: Int) {
        // A null list or an out-of-range position shows nothing.
        val image = images?.getOrNull(position) ?: return
        XPopup.Builder(view.context).asImageViewer(view, image, SmartGlideImageLoader()).show()
    }
}
