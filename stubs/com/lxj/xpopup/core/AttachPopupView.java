/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): a popup placed next to the
 * builder's atView: below it (above when there is no room below and no position was asked for),
 * or, for the horizontal kinds, to its right (left when there is no room).
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = addContainer(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View at = popupInfo == null ? null : popupInfo.atView;
        // Without an atView the box stays at the top left, where XPopup throws
        // IllegalArgumentException when the popup is shown.
        if (at == null) return;
        int[] atXY = new int[2];
        int[] myXY = new int[2];
        at.getLocationInWindow(atXY);
        getLocationInWindow(myXY);
        int x = atXY[0] - myXY[0];
        int y = atXY[1] - myXY[1];
        View box = attachPopupContainer;
        int w = box.getWidth();
        int h = box.getHeight();
        if (this instanceof HorizontalAttachPopupView || this instanceof BubbleHorizontalAttachPopupView) {
            x = x + at.getWidth() + w <= getWidth() ? x + at.getWidth() : x - w;
            y += (at.getHeight() - h) / 2;
        } else {
            boolean below = popupInfo.popupPosition == PopupPosition.Bottom || y + at.getHeight() + h <= getHeight();
            y = below ? y + at.getHeight() : y - h;
        }
        box.setTranslationX(Math.max(0, Math.min(x, getWidth() - w)));
        box.setTranslationY(Math.max(0, Math.min(y, getHeight() - h)));
    }
}
