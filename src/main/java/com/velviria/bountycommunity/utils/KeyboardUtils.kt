/*
 * Watches global layout changes of a window's decor view, works out the soft keyboard's height
 * from them and reports each change. Listeners are kept per window, so unregister removes the one
 * that was added.
 */
package com.velviria.bountycommunity.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window

object KeyboardUtils {
    private val listeners = HashMap<Window, ViewTreeObserver.OnGlobalLayoutListener>()

    /** Calls back with the soft keyboard's height (0 when hidden) each time it changes. */
    fun registerSoftInputChangedListener(window: Window, callOnRegister: Boolean, listener: (Int) -> Unit) {
        val decor: View = window.decorView
        var last = -1
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect().also { decor.getWindowVisibleDisplayFrame(it) }
            // The hidden area below the visible frame, less the navigation bar. With a root height
            // of 2400, a visible bottom of 1500 and a 120 bar, the height is 780; negative results
            // clamp to 0.
            val height = (decor.rootView.height - visible.bottom - navBarHeight(decor)).coerceAtLeast(0)
            if (height != last) {
                // The first measurement only records the height, unless callOnRegister is true.
                if (last != -1 || callOnRegister) listener(height)
                last = height
            }
        }
        listeners[window] = layoutListener
        decor.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun navBarHeight(view: View): Int {
        val res = view.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        // 0 when the platform has no such dimension.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    fun unregisterSoftInputChangedListener(window: Window) {
        listeners.remove(window)?.let { window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
    }
}
