/*
 * A centred text overlay that swaps among the loading, error and empty messages and is removed
 * from layout for content.
 */
package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.melterio.sdk.R

/** Covers a list while it loads, failed or came back empty; hidden once there is content */
class StatusView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        // Because it is clickable, it takes taps while shown, so they do not reach the list
        // beneath.
        isClickable = true
    }

    /**
     * Each state only sets the text and makes the view visible; showContent is the only call that
     * hides it again.
     */
    private fun show(text: Int) {
        setText(text)
        visibility = VISIBLE
    }

    fun showLoading() = show(R.string.chat_status_loading)

    fun showError() = show(R.string.chat_status_error)

    fun showEmpty() = show(R.string.chat_status_empty)

    fun showContent() {
        visibility = GONE
    }

    fun setViewBackgroundColor(color: Int) = setBackgroundColor(color)
}
