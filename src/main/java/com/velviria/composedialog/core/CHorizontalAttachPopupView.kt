package com.velviria.composedialog.core

import android.content.Context
import com.lxj.xpopup.core.HorizontalAttachPopupView

/**
 * Horizontal attach popup hosting Compose content in its attach container.
 */
abstract class CHorizontalAttachPopupView(context: Context?) : HorizontalAttachPopupView(context),ComposeExtend {
    // Binds the Compose content to this popup and places the Compose view into the popup's container.
    override fun addInnerContent() {
        bindComposeView(this)
        createComposeView(attachPopupContainer)
    }
}
