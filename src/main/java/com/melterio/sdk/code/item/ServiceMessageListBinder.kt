/*
 * Binds each ServerMessageModel into a generic RViewHolder showing its creation time, its label
 * and a service-type line. Every row click calls AppNavigator.onListItemClick without passing the
 * message.
 */
package com.melterio.sdk.code.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.ServerMessageModel

import util.ViewUtils

class ServiceMessageListBinder(
    val context: Context
) : ItemViewBinder<ServerMessageModel, RViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder {
        val view = inflater.inflate(R.layout.chat_service_message_list_item, parent, false)
        return RViewHolder(view)
    }

    override fun onBindViewHolder(holder: RViewHolder, item: ServerMessageModel) {
        holder.setText2(R.id.timeTv, item.createdTime)
        holder.setText2(R.id.contentTv, item.label)
        // title is not set directly; it is inserted into the chat_service_type format string
        // through the holder.
        holder.setText2(R.id.typeTv, holder.getFormattedString(R.string.chat_service_type, item.title))
        ViewUtils.setOnClick(holder.itemView) {
            AppNavigator.onListItemClick()
        }
    }
}
