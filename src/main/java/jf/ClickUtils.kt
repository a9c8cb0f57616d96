/*
 * Each clickNoRepeat call keeps its own lastClickTime. ClickUtils exposes it to Java with the
 * default interval.
 */
package jf

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets one click through per [interval] ms (no double opens).
 */
fun View.clickNoRepeat(interval: Long = 500, action: (View) -> Unit) {
    var lastClickTime: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime is not moved by changes to the clock. With 500 ms, clicks at 0, 300 and
        // 600 ms run the action at 0 and at 600.
        if (lastClickTime.let { it == null || now - it >= interval }) {
            lastClickTime = now
            action(view)
        }
    }
}

object ClickUtils {
    @JvmStatic
    fun setClickListener(view: View, listener: View.OnClickListener) {
        view.clickNoRepeat { listener.onClick(it) }
    }

    @JvmStatic
    fun onClick(view: View, action: (View) -> Unit) = view.clickNoRepeat(action = action)
}
