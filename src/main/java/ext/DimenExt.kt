/*
 * Thin shortcuts to DimenUtils. Float.dp instead scales by the system density without rounding:
 * 2f.dp at density 3 is 6f.
 */
package ext

import android.content.res.Resources
import util.DimenUtils

fun Int.dp2px(): Int = DimenUtils.dp2px(this)

val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

fun getString(id: Int, vararg args: Any?): String = DimenUtils.getString(id, *args)

fun getColor(id: Int): Int = DimenUtils.getColor(id)
