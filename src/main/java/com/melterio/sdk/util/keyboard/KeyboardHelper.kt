/*
 * On every global layout it reports how far the visible window frame stops short of the root's
 * full height, but only when that gap differs from the last one reported.
 */
package com.melterio.sdk.util.keyboard

import android.graphics.Rect
import androidx.constraintlayout.widget.ConstraintLayout

/** Reports the soft keyboard's height from the part of the root view it covers. */
class KeyboardHelper(private val rootView: ConstraintLayout) {

    interface KeyboardListener {
        fun onKeyboardHeightChanged(height: Int)
        fun onKeyboardHidden()
    }

    private var lastHeight = 0

    fun addKeyboardListener(listener: KeyboardListener) {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            rootView.getWindowVisibleDisplayFrame(visible)
            // Example: a root height of 2000 with visible bottom 1400 gives 600, reported as the
            // keyboard height; a bottom of 2000 gives 0, reported as hidden.
            val height = rootView.rootView.height - visible.bottom
            // Layouts with an unchanged height are ignored, so each change is reported once.
            if (height == lastHeight) return@addOnGlobalLayoutListener
            lastHeight = height
            if (height > 0) listener.onKeyboardHeightChanged(height) else listener.onKeyboardHidden()
        }
    }
}
