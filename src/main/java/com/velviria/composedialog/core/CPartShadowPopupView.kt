package com.velviria.composedialog.core

import android.content.Context
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * Part-shadow popup hosting Compose content; its container is filled from O, not N.
 */
abstract class CPartShadowPopupView(context: Context?) : PartShadowPopupView(context), ComposeExtend {
    // Binds the Compose content to this popup.
    override fun K() {
        bindComposeView(this)
    }

    // Places the Compose view into the popup's container.
    override fun O() {
        createComposeView(attachPopupContainer)
    }
}
