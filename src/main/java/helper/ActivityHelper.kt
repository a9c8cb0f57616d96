/*
 * Removes the window's title bar, using the AppCompat call for AppCompat activities and the
 * platform call otherwise.
 */
package helper

import android.app.Activity
import android.view.Window
import androidx.appcompat.app.AppCompatActivity

object ActivityHelper {
    /**
     * Before the content is set: the page draws its own top bar, so the window's title bar goes.
     */
    @JvmStatic
    fun beforeCreate(activity: Activity) {
        // Android throws when a window feature is requested after the content is added, so this
        // must run before setContentView.
        if (activity is AppCompatActivity) activity.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        else activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
