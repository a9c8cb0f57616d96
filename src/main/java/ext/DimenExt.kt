package ext

import android.content.res.Resources
import util.DimenUtils

fun Int.dp2px(): Int = DimenUtils.dp2px(this)

val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density
