package com.velviria.composedialog.core

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView

/**
 * Attach-style popup whose content is built with Compose, supplied through ComposeExtend.
 */
abstract class CAttachPopupView protected constructor(context: Context?):AttachPopupView(context), ComposeExtend{
    // Binds the Compose content to this popup.
    override fun K() {
        bindComposeView(this)
    }

    // Places the Compose view into the popup's container.
    override fun N() {
        createComposeView(attachPopupContainer)
    }
}
