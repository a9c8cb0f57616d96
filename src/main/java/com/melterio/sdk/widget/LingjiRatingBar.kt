/*
 * A read-only, small-style five-star bar whose rating can show tenths, such as 4.3 stars.
 */
package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/** A five-star score, shown only */
class LingjiRatingBar(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs, android.R.attr.ratingBarStyleSmall) {
    init {
        numStars = 5
        stepSize = 0.1f
        setIsIndicator(true)
    }
}
