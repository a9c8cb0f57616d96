/*
 * Lets the activity's window lay out under the system bars and clears the status bar colour.
 * Content then starts at the very top, so a top bar needs its own padding, such as the padding
 * from StatusBarHelper.setTopPadding.
 */
package util

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/** Screens whose top bar draws under the status bar: the window goes edge to edge. */
object ActivityHelper {

    @JvmStatic
    fun setup(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
