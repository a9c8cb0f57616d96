/*
 * Finds web addresses with Android's Patterns.WEB_URL. containsUrl only asks whether one occurs.
 * bindUrlText wraps every match in a ClickableSpan that passes the matched text to onClick.
 */
package textutil

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import android.widget.TextView

/** Text whose web addresses open on a tap. */
object LinkText {
    fun containsUrl(text: String): Boolean = Patterns.WEB_URL.matcher(text).find()

    fun bindUrlText(view: TextView, text: String, onClick: (String) -> Unit) {
        val span = SpannableString(text)
        val m = Patterns.WEB_URL.matcher(text)
        while (m.find()) {
            val url = m.group()
            span.setSpan(object : ClickableSpan() {
                // Each span captures its own match, so a tap reports the address under the finger,
                // exactly as it was matched in the text.
                override fun onClick(widget: View) = onClick(url)
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = span
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans show but do
        // not react.
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}
