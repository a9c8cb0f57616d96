/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): an attach popup placed to
 * the side of its atView.
 */
package com.lxj.xpopup.core;

import android.content.Context;

public class HorizontalAttachPopupView extends AttachPopupView {
    public HorizontalAttachPopupView(Context context) {
        super(context);
    }
}
