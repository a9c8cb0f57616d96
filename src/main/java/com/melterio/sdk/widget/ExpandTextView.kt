/*
 * The expanded state lives only in the click listener that bindText installs, so a caller that
 * rebinds must pass the state it last received.
 */
package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Text cut to two lines; a tap opens or closes it and reports the new state */
class ExpandTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun bindText(text: String?, expanded: Boolean, onToggle: (Boolean) -> Unit) {
        setText(text)
        maxLines = if (expanded) Int.MAX_VALUE else 2
        // Each tap rebinds with the flipped state, so the next tap flips it back; for example, a
        // tap on expanded text reports false.
        setOnClickListener { bindText(text, !expanded, onToggle); onToggle(!expanded) }
    }
}
