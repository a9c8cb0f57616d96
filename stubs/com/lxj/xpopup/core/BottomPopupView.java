/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): a popup whose content sits
 * at the bottom of the screen, full width.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        // There is no swipe-down to dismiss here, unlike XPopup's default.
        bottomPopupContainer = addContainer(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }
}
