/*
 * Binds each RewardResult in a selectable reward list, showing the coin amount with a fixed suffix
 * and marking the selected entry. Selection is read only from item.isSelect, and the binder keeps
 * no selection state of its own. The caller learns of taps through the clickListener passed at
 * construction, which receives the row's position, and must update the items and rebind to move
 * the highlight.
 */
package com.melterio.sdk.code.item

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.RewardResult

import util.ViewUtils

class RewardBinder(
    val clickListener: (position: Int) -> Unit
) : ItemViewBinder<RewardResult, RewardBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_reward_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RewardResult) {
        holder.contentText.text = item.coin + "元"
        // Each branch sets the triangle visibility, text colour and background together, so a
        // recycled row switches fully between the two looks.
        if (item.isSelect) {
            holder.triangleView.visibility = View.VISIBLE
            holder.contentText.setTextColor(Color.parseColor("#FDCC29"))
            holder.contentText.setBackgroundResource(R.drawable.chat_ask_reward_select)
        } else {
            holder.triangleView.visibility = View.GONE
            holder.contentText.setTextColor(Color.parseColor("#999999"))
            holder.contentText.setBackgroundResource(R.drawable.chat_ask_reward_unselect)
        }
        ViewUtils.setOnClick(holder.itemView) {
            // layoutPosition is read when the tap happens, not at bind time, so the reported
            // position matches the row's current place.
            clickListener.invoke(holder.layoutPosition)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentText: TextView = itemView.findViewById(R.id.content)
        val triangleView: ImageView = itemView.findViewById(R.id.content_triangle_view)
    }
}
