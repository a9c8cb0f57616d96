package com.velviria.composedialog.core

import android.content.Context
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * Part-shadow popup hosting Compose content.
 */
abstract class CPartShadowPopupView(context: Context?) : PartShadowPopupView(context), ComposeExtend {
    // Binds the Compose content to this popup and places the Compose view into the popup's container.
    override fun addInnerContent() {
        bindComposeView(this)
        createComposeView(attachPopupContainer)
    }
}
