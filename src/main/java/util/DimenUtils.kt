/*
 * Resolves sizes, colours, strings and images through the application from AppInitializer, so
 * callers need no context of their own. Every call fetches the Resources again and nothing is
 * cached. Colours and drawables come from the application context, not from any activity's theme.
 */
package util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import yg.AppInitializer

/** Sizes, colours, strings and images from the application's resources, for code without a context at hand. */
object DimenUtils {

    @JvmStatic
    fun getResources(): Resources = AppInitializer.getApplication().resources

    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * getResources().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(AppInitializer.getApplication(), colorRes)

    @JvmStatic
    fun getString(@StringRes id: Int, vararg args: Any?): String = getResources().getString(id, *args)

    @JvmStatic
    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(AppInitializer.getApplication(), id)

    /** dp to pixels, unrounded (for drawing and text sizes). */
    @JvmStatic
    fun toPx(dp: Float): Float = dp * getResources().displayMetrics.density

    @JvmStatic
    fun getStringArray(@ArrayRes id: Int): Array<String> = getResources().getStringArray(id)

    @JvmStatic
    fun decodeBitmap(@DrawableRes id: Int): Bitmap? = BitmapFactory.decodeResource(getResources(), id)
}
