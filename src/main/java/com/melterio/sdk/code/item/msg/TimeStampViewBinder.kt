/*
 * Shows a date separator row in the chat list. It inflates the time layout and sets the model's
 * preformatted timeText, using a plain ViewHolder with no listener or base binding.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.model.msg.DateMsgModel

class TimeStampViewBinder : ItemViewBinder<DateMsgModel, TimeStampViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_im_time_msg_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DateMsgModel) {
        holder.tipView.text = item.timeText
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tipView: TextView = itemView.findViewById(R.id.tip)
    }
}
