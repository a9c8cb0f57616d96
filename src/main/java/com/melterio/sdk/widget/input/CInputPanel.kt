/*
 * Inflates the input bar into itself and wires its buttons. Send trims the text and drops blank
 * input; while limited is set it calls the limit callback, and otherwise it hands the text to the
 * send callback and clears the field. The voice button swaps the text field for the hold-to-talk
 * button, and the more button toggles a panel found through the parent. Callbacks are nullable
 * fields, so a tap before its setter runs does nothing.
 */
package com.melterio.sdk.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.melterio.sdk.R
import ext.onClick

/** The chat's input bar: text or hold-to-talk, the "more" panel, reward and send. */
class CInputPanel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var sendCallBack: ((String) -> Unit)? = null
    private var rewardBlock: (() -> Unit)? = null
    private var limitCallBack: (() -> Unit)? = null

    /** Set by the input controller: sending then asks for a service */
    var limited = false

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_layout_input_panel, this, true)
        val input = findViewById<EditText>(R.id.et_input)
        val voice = findViewById<View>(R.id.btn_voice_pressed)
        findViewById<View>(R.id.btn_send).onClick {
            val text = input.text.toString().trim()
            // Whitespace-only text counts as empty, so nothing is sent.
            if (text.isEmpty()) return@onClick
            // While limited, the typed text stays in the field, because the field is cleared only
            // after a real send.
            if (limited) {
                limitCallBack?.invoke()
                return@onClick
            }
            sendCallBack?.invoke(text)
            input.setText("")
        }
        findViewById<View>(R.id.btn_voice).onClick {
            // The talk button's visibility is the only state: if it is hidden, the tap shows it
            // and hides the text field.
            val talk = voice.visibility != View.VISIBLE
            voice.visibility = if (talk) View.VISIBLE else View.GONE
            input.visibility = if (talk) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.btn_more).onClick {
            (parent as View).findViewById<View>(R.id.more_panel)?.let {
                it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        findViewById<View>(R.id.btn_reward).onClick { rewardBlock?.invoke() }
    }

    fun setSendCallBack(callBack: (String) -> Unit) {
        sendCallBack = callBack
    }

    fun setRewardBlock(block: () -> Unit) {
        rewardBlock = block
    }

    fun setLimitCallBack(callBack: () -> Unit) {
        limitCallBack = callBack
    }
}
