/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): the kinds of show animation.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScrollAlphaFromTop
}
