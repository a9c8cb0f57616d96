/*
 * Blinks the speaker icon by fading its opacity back and forth until told to stop.
 */
package com.melterio.sdk.widget.record

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatImageView

/** The voice message's speaker icon; it blinks while the voice plays. */
class VoiceImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun startPlayAnim() {
        // Opacity runs from 1 to 0.3 in 400 ms and back again without end, until stopPlayAnim
        // clears the animation.
        startAnimation(AlphaAnimation(1f, 0.3f).apply {
            duration = 400
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun stopPlayAnim() = clearAnimation()
}
