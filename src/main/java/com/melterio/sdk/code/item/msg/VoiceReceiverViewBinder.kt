/*
 * Binds a received voice message with its play animation, unread red dot and duration. Tapping the
 * bubble marks the message as heard on the model, hides the dot and asks the base listener to play
 * it. The model's isPlayIng and redDot flags drive the display, so rebinding restores the state
 * correctly.
 */
package com.melterio.sdk.code.item.msg

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.widget.record.VoiceImageView
import ext.onClick

/**
 * 语音消息的ViewBinder
 */
open class VoiceReceiverViewBinder(actionCallBack: BaseViewBinder.ChatItemListener) : BaseViewBinder<VoiceMsgModel, VoiceReceiverViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = createReceiverView(inflater, R.layout.chat_im_voice_receiver_item, parent)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: VoiceMsgModel) {
        super.onBindViewHolder(holder, item)
        // The item view's context must be an Activity, or this cast throws.
        val activity = holder.itemView.context as Activity
        // Both branches are needed because holders are reused. Without stopPlayAnim, a recycled
        // row could keep animating for a message that is not playing.
        if (item.isPlayIng) {
            holder.voiceImageView.startPlayAnim()
        } else {
            holder.voiceImageView.stopPlayAnim()
        }

        if (item.redDot) {
            holder.redDotView.visibility = View.VISIBLE
        } else {
            holder.redDotView.visibility = View.GONE
        }

        holder.voiceLayoutView.onClick {
            // The flag is cleared on the model as well as the view, so the dot stays hidden after
            // the row scrolls away and is rebound.
            item.redDot = false
            holder.redDotView.visibility = View.GONE
            listener?.onVoicePlay(item)
        }

        val media = item.media
        // mediaTime is converted to a string and inserted into the chat_voice_time_str format.
        holder.timeView.text = activity.getString(R.string.chat_voice_time_str, media?.mediaTime.toString())
    }

    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val voiceImageView: VoiceImageView = findViewById(R.id.btn_voice)
        val timeView: TextView = findViewById(R.id.time)
        val redDotView: View = findViewById(R.id.redDot)
        val voiceLayoutView: View = findViewById(R.id.voiceLayout)

    }
}
