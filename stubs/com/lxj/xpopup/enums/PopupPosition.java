/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): where an attach popup goes
 * relative to its atView.
 */
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
