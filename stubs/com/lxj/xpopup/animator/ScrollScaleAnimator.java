/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): scrolls and scales (and, for
 * the Alpha kinds, fades) the popup's content in; instantly here.
 */
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class ScrollScaleAnimator extends PopupAnimator {

    public ScrollScaleAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void animateShow() {
        // Duration and scroll direction go unread, unlike in XPopup.
        targetView.setAlpha(1f);
        targetView.setScaleX(1f);
        targetView.setScaleY(1f);
    }
}
