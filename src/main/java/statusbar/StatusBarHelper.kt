/*
 * Provides window helpers for drawing under the status bar. setTransparent lays the window out
 * edge to edge behind a clear bar, setDarkText switches the bar icons to dark, and setTopPadding
 * pushes a top bar down by the status bar height. The set of padded views is held weakly, so
 * repeated calls never add the height twice and the set does not keep views alive.
 */
package statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.view.WindowCompat
import java.util.Collections
import java.util.WeakHashMap

object StatusBarHelper {
    /** Draws the screen under a transparent status bar */
    fun setTransparent(activity: Activity?) {
        val window = activity?.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status bar icons on a light screen */
    fun setDarkText(activity: Activity?) {
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /** The views already moved below the status bar */
    private val moved = Collections.newSetFromMap(WeakHashMap<View, Boolean>())

    /** Moves a top bar below the status bar, once however often it is called */
    fun setTopPadding(activity: Activity?, view: View?) {
        // moved.add returns false for a view already in the set, which turns every later call for
        // that view into a no-op. A null activity or view also returns at once.
        if (activity == null || view == null || !moved.add(view)) return
        val height = getStatusBarHeight(activity)
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        // a bar of fixed height grows by as much, so that its content keeps its room
        view.layoutParams?.takeIf { it.height > 0 }?.let { it.height += height; view.layoutParams = it }
    }

    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimension by name. If it is absent, the id is
        // 0 and the height is 0, so the padding stays unchanged.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
