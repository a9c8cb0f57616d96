/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): a popup whose content sits at
 * the top left of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
        // XPopup shifts it by offsetX and offsetY, but none apply here.
        addContainer(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }
}
