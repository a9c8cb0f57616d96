/*
 * Binds received text messages and turns any URLs into tappable links that open a web page. Text
 * without URLs is set as plain text.
 */
package com.melterio.sdk.code.item.msg

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import textutil.LinkText

/**
 * 接收的文本类型消息的ViewBinder
 */
open class TextReceiverViewBinder(actionCallBack: BaseViewBinder.ChatItemListener) : BaseViewBinder<TextMsgMsgModel, TextReceiverViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = createReceiverView(inflater, R.layout.chat_im_text_receiver_item, parent)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: TextMsgMsgModel) {
        super.onBindViewHolder(holder, item)
        val content = item.content
        // The else branch matters for recycled holders, because it replaces any link text left
        // from an earlier item.
        if (LinkText.containsUrl(content)) {
            // The holder's context must be an Activity, or the cast throws when a link is tapped.
            LinkText.bindUrlText(holder.contentView, content) { url ->
                AppNavigator.openWebPage(holder.context as Activity, url)
            }
        } else {
            holder.contentView.text = content
        }
    }

    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val contentView: TextView = findViewById(R.id.content)
    }
}
