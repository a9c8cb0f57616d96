package statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.view.WindowCompat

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

    /** Moves a top bar below the status bar */
    fun setTopPadding(activity: Activity?, view: View?) {
        if (activity == null || view == null) return
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
