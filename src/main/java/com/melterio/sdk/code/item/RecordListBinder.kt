/*
 * Renders each RecordResult as one row of a MultiType-driven RecyclerView list, using the chat
 * record list item layout. onCreateViewHolder inflates the row, and ViewHolder looks up its five
 * TextViews once. onBindViewHolder then fills them from the record, picks the status text and
 * background from isWroking, and sets a row click that opens item.h5Url through AppNavigator with
 * the Activity given at construction.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.RecordResult

import util.ViewUtils

import util.TimeFormatter

class RecordListBinder(
    val activity: Activity
) : ItemViewBinder<RecordResult, RecordListBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_record_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RecordResult) {
        // Both branches set the text and the background together, so a recycled row never keeps
        // the other state's drawable.
        if(item.isWroking){
            holder.stateText.text = activity.getString(R.string.chat_status_working)
            holder.stateText.setBackgroundResource(R.drawable.chat_setting_item_status_1)
        }else{
            holder.stateText.text = activity.getString(R.string.chat_status_finish)
            holder.stateText.setBackgroundResource(R.drawable.chat_setting_item_status_2)
        }
        holder.titleText.text = item.serviceName
        // serviceHour goes through TimeFormatter before it is placed in the chat_server_time
        // format string, while payTime below is shown exactly as given.
        holder.serverTimeText.text = activity.getString(R.string.chat_server_time, TimeFormatter.format(item.serviceHour))
        holder.priceText.text = activity.getString(R.string.chat_price, item.finalPrice)
        holder.dateText.text = item.payTime
        // The handler is reattached on every bind, so it uses the item currently bound and not one
        // a recycled view showed before.
        ViewUtils.setOnClick(holder.itemView) {
            AppNavigator.openWebPage(activity, item.h5Url)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stateText: TextView = itemView.findViewById(R.id.tv_states)
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val dateText: TextView = itemView.findViewById(R.id.tv_date)
        val serverTimeText: TextView = itemView.findViewById(R.id.tv_server_time)
        val priceText: TextView = itemView.findViewById(R.id.tv_price)
    }
}
