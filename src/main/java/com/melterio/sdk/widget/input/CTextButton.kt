/*
 * A text view that works as a button and shows one of three text colors, normal, pressed or
 * disabled, each read from XML attributes. Construction reads the colors first, then init sets the
 * starting color and installs the touch listener. While the view is enabled, the listener shows
 * the pressed color on touch down and the normal color on up or cancel. setEnabled switches
 * between the normal and disabled colors.
 */
package com.melterio.sdk.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.melterio.sdk.R

class CTextButton : AppCompatTextView {

    /**
     * These hold 0 until initialize fills them from the styled attributes.
     */
    private var normalTextColor   = 0
    private var pressedTextColor  = 0
    private var disabledTextColor = 0

    // Swaps the text color while pressed; returns false so click handling still runs
    private val touchListener = View.OnTouchListener { _, event ->
        if (!isEnabled) {
            return@OnTouchListener false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> setTextColor(pressedTextColor)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> setTextColor(normalTextColor)
        }
        false
    }

    /**
     * Passes a defStyleAttr of 0, so only the XML attributes and the theme supply the colors.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs, defStyleAttr)
    }

    private fun initialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Each color falls back to a library color resource when its attribute is absent. The
        // TypedArray is recycled right after the three reads.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CTextButton, defStyleAttr, 0)
        normalTextColor   = attributes.getColor(
                R.styleable.CTextButton_ctb_normal_text_color,
                ContextCompat.getColor(context, R.color.c_333333)
        )
        pressedTextColor = attributes.getColor(
                R.styleable.CTextButton_ctb_pressed_text_color,
                ContextCompat.getColor(context, R.color.c_666666)
        )
        disabledTextColor = attributes.getColor(
                R.styleable.CTextButton_ctb_disabled_text_color,
                ContextCompat.getColor(context, R.color.c_999999)
        )
        attributes.recycle()
        init()
    }

    private fun init() {
        isClickable = true
        // The fields were 0 until initialize ran, so the starting color is picked here from the
        // current enabled state.
        setTextColor(if (isEnabled) normalTextColor else disabledTextColor)
        setOnTouchListener(touchListener)
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            setTextColor(normalTextColor)
        } else {
            setTextColor(disabledTextColor)
        }
        super.setEnabled(enabled)
    }

}
