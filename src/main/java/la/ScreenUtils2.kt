/*
 * Pixel helpers; dp2px rounds by adding 0.5 before truncating, so 10 dp at density 2.75 gives 28
 * px.
 */
package la

import android.app.Activity
import android.content.Context

object ScreenUtils2 {
    fun getScreenHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels

    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
