/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): a bubble popup placed to the
 * side of its atView.
 */
package com.lxj.xpopup.core;

import android.content.Context;

public class BubbleHorizontalAttachPopupView extends BubbleAttachPopupView {
    public BubbleHorizontalAttachPopupView(Context context) {
        super(context);
    }
}
