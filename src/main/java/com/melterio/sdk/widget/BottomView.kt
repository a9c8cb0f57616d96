/*
 * Inflates the chat bottom layout into itself on construction and adds no behaviour beyond hosting
 * that layout's children.
 */
package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.melterio.sdk.R

class BottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_bottom_view_layout, this, true)
    }
}
