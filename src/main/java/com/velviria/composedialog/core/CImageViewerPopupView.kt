package com.velviria.composedialog.core

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.ImageViewerPopupView

abstract class CImageViewerPopupView protected constructor(context: Context?) : ImageViewerPopupView(context), ComposeExtend {
    // Binds the Compose content to this popup and places the Compose view into the container, hidden until shown.
    override fun addInnerContent() {
        bindComposeView(this)
        val view = createComposeView(container)
        // Visibility and alpha are both reset, so revealing the view needs both restored.
        view.setVisibility(View.INVISIBLE)
        view.setAlpha(0F)
    }
}
