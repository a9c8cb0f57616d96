/*
 * Binds one conversation row: its title, last text, a formatted time, an icon and an unread badge.
 * Tapping a row sets the item's notice count to zero and hides the badge before the item goes to
 * clickListener, so the caller gets it already marked as read.
 */
package com.melterio.sdk.code.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.widget.LImageView
import ext.loadImage
import ext.onClick
import java.text.SimpleDateFormat
import java.util.Date

open class MessageListBinder(val clickListener: (MessageListResult) -> Unit) :
  ItemViewBinder<MessageListResult, MessageListBinder.ViewHolder>() {

  override fun onBindViewHolder(vh: ViewHolder, item: MessageListResult) {
    vh.nameTv.text = item.title
    vh.msgTv.text = item.text
    vh.timeTv.text =
        SimpleDateFormat("MM/dd HH:mm").format(Date(item.createTime.toLong() * 1000))
    loadImage(vh.avatarView, item.icon)
    // The badge shows only for a positive count. Zero or less hides it with GONE, so it takes no
    // space.
    if (item.notice > 0) {
      vh.numTv.visibility = View.VISIBLE
      vh.numTv.text = item.notice.toString()
    } else {
      vh.numTv.visibility = View.GONE
    }

    vh.itemView.onClick {
      item.notice = 0
      vh.numTv.visibility = View.GONE
      clickListener(item)
    }
  }

  override fun onCreateViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
  ): ViewHolder {
    val view = inflater.inflate(R.layout.chat_message_list_item, parent, false)
    return ViewHolder(view)
  }

  @Suppress("MemberVisibilityCanBePrivate")
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameTv: TextView = itemView.findViewById(R.id.name)
    val msgTv: TextView = itemView.findViewById(R.id.msg)
    val timeTv: TextView = itemView.findViewById(R.id.time)
    val numTv: TextView = itemView.findViewById(R.id.numTv)
    val avatarView: LImageView = itemView.findViewById(R.id.user_avatar)
  }
}
