/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): what hosts a popup.
 * Here the popup sits in the activity's decor view, so this only tells whether it is there.
 */
package com.lxj.xpopup.core;

public class FullScreenDialog {
    private final BasePopupView popup;

    FullScreenDialog(BasePopupView popup) {
        this.popup = popup;
    }

    public boolean isShowing() {
        return popup.getParent() != null;
    }
}
