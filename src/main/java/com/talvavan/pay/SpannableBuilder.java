/*
 * Extends SpannableStringBuilder with an append that styles only the appended piece.
 */
package com.talvavan.pay;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Styled text built piece by piece. */
public class SpannableBuilder extends SpannableStringBuilder {

    public SpannableBuilder() {
    }

    public SpannableBuilder(String text) {
        super(text);
    }

    /** Appends the text with all the spans over it. */
    public SpannableBuilder append(CharSequence text, Object... spans) {
        // The start is recorded before appending, so the spans cover only the new text. Example:
        // appending "VIP" to "Join " spans 5 to 8.
        int start = length();
        append(text);
        for (Object span : spans) {
            // Exclusive at both ends, so text appended right after this piece does not take on its
            // spans.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
