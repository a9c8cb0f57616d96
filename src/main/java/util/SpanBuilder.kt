/*
 * Extends SpannableStringBuilder so that append returns SpanBuilder for chaining and treats null
 * as empty text.
 */
package util

import android.text.SpannableStringBuilder
import android.text.Spanned

/** Text built piece by piece, each piece with its own spans */
class SpanBuilder : SpannableStringBuilder() {
    override fun append(text: CharSequence?): SpanBuilder {
        super.append(text ?: "")
        return this
    }

    fun appendWithSpans(text: CharSequence?, vararg spans: Any): SpanBuilder {
        val start = length
        append(text)
        // Each span covers only the text just appended, from the length before the append to the
        // length after. The exclusive flags keep the span from growing when more text is appended
        // next to it.
        for (span in spans) setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
