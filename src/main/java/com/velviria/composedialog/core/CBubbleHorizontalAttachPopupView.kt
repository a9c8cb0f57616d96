package com.velviria.composedialog.core

import android.content.Context
import com.lxj.xpopup.core.BubbleHorizontalAttachPopupView

/**
 * Horizontal bubble popup hosting Compose content in the same bubble container.
 */
abstract class CBubbleHorizontalAttachPopupView(context: Context?) :
    BubbleHorizontalAttachPopupView(context), ComposeExtend {
    // Binds the Compose content to this popup and places the Compose view into the popup's container.
    override fun addInnerContent() {
        bindComposeView(this)
        createComposeView(bubbleContainer)
    }
}
