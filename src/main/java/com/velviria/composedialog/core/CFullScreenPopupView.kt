package com.velviria.composedialog.core

import android.content.Context
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * Full-screen popup whose content is built with Compose, supplied through ComposeExtend.
 */
abstract class CFullScreenPopupView(context: Context?) : FullScreenPopupView(context),
    ComposeExtend {

    // Binds the Compose content to this popup and places the Compose view into the popup's container.
    override fun addInnerContent() {
        bindComposeView(this)
        createComposeView(fullPopupContainer)
    }

}
