/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): told when a popup shows and
 * when it is dismissed.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * XPopup's own callback has more hooks, such as onCreated and beforeShow.
 */
public interface XPopupCallback {
    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);
}
