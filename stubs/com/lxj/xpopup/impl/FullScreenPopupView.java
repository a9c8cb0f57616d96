/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): a popup whose content fills
 * the screen.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

/**
 * The content is always a full-screen FrameLayout with no gravity, built in the constructor,
 * rather than a layout that a subclass names for XPopup to inflate.
 */
public class FullScreenPopupView extends BasePopupView {
    protected FrameLayout fullPopupContainer;

    public FullScreenPopupView(Context context) {
        super(context);
        fullPopupContainer = addContainer(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
    }
}
