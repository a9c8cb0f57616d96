package com.velviria.composedialog.core

import android.content.Context
import com.lxj.xpopup.core.BubbleAttachPopupView

/**
 * Bubble attach popup hosting Compose content inside its bubble container.
 */
abstract class CBubbleAttachPopupView(context: Context?) : BubbleAttachPopupView(context), ComposeExtend {

    // Binds the Compose content to this popup and places the Compose view into the popup's container.
    override fun addInnerContent() {
        bindComposeView(this)
        createComposeView(bubbleContainer)
    }
}
