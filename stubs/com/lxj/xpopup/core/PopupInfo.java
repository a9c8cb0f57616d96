/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): the options
 * XPopup.Builder collects for one popup.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean hasStatusBar = true;
    /** The view an attach popup is placed next to. */
    public View atView;
    /** Where an attach popup goes; null lets it go below when there is room. */
    public PopupPosition popupPosition;
    public PopupAnimator customAnimator;
    public XPopupCallback xPopupCallback;
}
