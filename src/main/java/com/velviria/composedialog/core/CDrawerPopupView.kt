package com.velviria.composedialog.core

import android.content.Context
import android.view.ViewGroup
import com.lxj.xpopup.core.DrawerPopupView

abstract class CDrawerPopupView(context: Context?) : DrawerPopupView(context), ComposeExtend {
    // Binds the Compose content to this popup and places the Compose view into the drawer and sizes it to the popup's width limits.
    override fun addInnerContent() {
        bindComposeView(this)
        val view = createComposeView(drawerContentContainer)
        // Sizing is skipped when layout params or popupInfo are missing.
        val lp = view.layoutParams ?: return
        if (popupInfo == null) return
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        // E.g. popupWidth 900 and maxWidth 600 give width 600; a zero limit is ignored.
        if (popupWidth > 0) lp.width = popupWidth
        if (maxWidth > 0) lp.width = Math.min(lp.width, maxWidth)
        view.setLayoutParams(lp)
    }
}
