package com.velviria.composedialog.core

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lxj.xpopup.core.CenterPopupView

abstract class CCenterPopupView(context: Context) : CenterPopupView(context), ComposeExtend {
    // Binds the Compose content to this popup and places the Compose view, centered, into the popup's container.
    override fun addInnerContent() {
        bindComposeView(this)
        // Wrap-content size plus centre gravity keeps the Compose view sized to its content and in
        // the middle.
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER
        createComposeView(centerPopupContainer, lp)
    }
}
