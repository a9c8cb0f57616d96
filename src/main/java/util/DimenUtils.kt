package util

import android.content.res.Resources
import androidx.core.content.ContextCompat
import oms.mmc.fast.base.startup.ContextInitializer

/**
 * Sizes and colours for code without a context at hand (the application's resources).
 */
object DimenUtils {

    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getColor(colorRes: Int): Int = ContextCompat.getColor(ContextInitializer.application, colorRes)
}
