/*
 * Sets a TextView's text and colours the first match of key with a colour resource. A null, empty
 * or absent key leaves the text plain.
 */
package util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object TextHighlighter {
    /** Shows text with the first occurrence of key in the given colour */
    @JvmStatic
    fun highlight(context: Context, view: TextView, text: String, key: String?, @ColorRes color: Int) {
        val spannable = SpannableString(text)
        // An empty key would match at 0 with length 0, so it counts as absent. Matching is
        // case-sensitive: "ab" in "xAbab" colours the range 3..5.
        val start = if (key.isNullOrEmpty()) -1 else text.indexOf(key)
        if (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), start, start + key!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = spannable
    }
}
