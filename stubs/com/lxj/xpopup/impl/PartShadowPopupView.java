/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): an attach popup spanning the
 * screen's width below (or above) its atView.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.lxj.xpopup.core.AttachPopupView;

public class PartShadowPopupView extends AttachPopupView {
    public PartShadowPopupView(Context context) {
        super(context);
        attachPopupContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
