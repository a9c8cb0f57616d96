/*
 * Offers thin wrappers over the ext extensions onClick and loadImage, an emptiness test for null,
 * text and collections, and short toasts shown with the application context. A TextView extension
 * sets a left compound drawable.
 */
package util

import android.text.TextUtils
import android.view.View
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import ext.loadImage
import ext.onClick
import oms.mmc.fast.base.startup.ContextInitializer

object ViewUtils {
    /**
     * Any other type counts as non-empty, including an empty array or an empty map.
     */
    fun isEmpty(any: Any?): Boolean = any == null || (any is CharSequence && TextUtils.isEmpty(any)) || (any is Collection<*> && any.isEmpty())

    fun setOnClick(view: View, block: () -> Unit) = view.onClick(block)

    fun loadImage(view: ImageView?, url: String?) = view.loadImage(url)

    fun showToast(msg: String?) {
        // A null or empty message shows nothing.
        if (!msg.isNullOrEmpty()) Toast.makeText(ContextInitializer.application, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(@StringRes resId: Int) = showToast(ContextInitializer.application.getString(resId))
}

/** Shows [drawable] (its bounds set) left of the text. */
fun TextView.clickUtilsLeftDrawable(drawable: Drawable?) = setCompoundDrawables(drawable, null, null, null)
