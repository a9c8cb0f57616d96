/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): a drawer along the left edge
 * of the screen, full height.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerPopupView extends BasePopupView {
    protected FrameLayout drawerContentContainer;

    public DrawerPopupView(Context context) {
        super(context);
        // The drawer is always on the left, with no drag, unlike XPopup's drawer.
        drawerContentContainer = addContainer(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);
    }
}
