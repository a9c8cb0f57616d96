/*
 * An RCRelativeLayout that, once inflated from XML, sets a uniform padding of 2 pixels on every
 * side.
 */
package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import com.gcssloop.widget.RCRelativeLayout

class LRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,  defStyleAttr: Int = 0):RCRelativeLayout(context, attrs, defStyleAttr) {

    val padding = 2

    override fun onFinishInflate() {
        super.onFinishInflate()
        setPadding(padding,padding,padding,padding)
    }
}
