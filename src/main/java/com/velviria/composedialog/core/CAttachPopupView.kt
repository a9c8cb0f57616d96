package com.velviria.composedialog.core

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView

/**
 * Attach-style popup whose content is built with Compose, supplied through ComposeExtend.
 */
abstract class CAttachPopupView protected constructor(context: Context?):AttachPopupView(context), ComposeExtend{
    // Binds the Compose content to this popup and places the Compose view into the popup's container.
    override fun addInnerContent() {
        bindComposeView(this)
        createComposeView(attachPopupContainer)
    }
}
