/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): a popup's show animation,
 * which runs instantly here: animateShow() puts the target in its shown state.
 */
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class PopupAnimator {
    protected final View targetView;
    protected final int animationDuration;
    protected final PopupAnimation popupAnimation;

    public PopupAnimator(View targetView, int animationDuration, PopupAnimation popupAnimation) {
        this.targetView = targetView;
        this.animationDuration = animationDuration;
        this.popupAnimation = popupAnimation;
    }

    /**
     * XPopup's animators also declare animateDismiss, but dismissing here runs none.
     */
    public abstract void animateShow();
}
