package com.velviria.bountycommunity.utils

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/** Shows a popup through the XPopup builder, which gives it its popup info. */
fun BasePopupView.showDialog(): BasePopupView = XPopup.Builder(context).asCustom(this).show()
