/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): an attach popup drawn as a
 * bubble; its bubbleContainer is the attach container.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

public class BubbleAttachPopupView extends AttachPopupView {
    protected FrameLayout bubbleContainer;

    public BubbleAttachPopupView(Context context) {
        super(context);
        bubbleContainer = attachPopupContainer;
        // This draws a white rounded box with no arrow, where XPopup's bubble points one at the
        // atView.
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.WHITE);
        bubble.setCornerRadius(10 * getResources().getDisplayMetrics().density);
        bubbleContainer.setBackground(bubble);
    }
}
