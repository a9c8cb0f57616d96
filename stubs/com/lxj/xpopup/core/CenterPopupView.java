/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): a popup whose content sits
 * in the middle of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    /** The inflated content. */
    protected View contentView;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = addContainer(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    protected void addInnerContent() {
        if (getImplLayoutId() == 0) return;
        contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
        // getPopupWidth() and getMaxWidth() go unread, so the content keeps its layout's own size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        centerPopupContainer.addView(contentView, params);
    }
}
