/*
 * Provides two separate calls. setup paints the status bar white, and setupExtra switches its
 * icons to dark so they stay visible on white, so a screen wanting both must call both.
 */
package wf

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/** The status bar of the community pages: white, with dark icons. */
object CommunityStatusBar {

    @JvmStatic
    fun setup(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
    }

    @JvmStatic
    fun setupExtra(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }
}
