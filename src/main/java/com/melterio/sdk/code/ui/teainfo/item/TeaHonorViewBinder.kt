/*
 * Shows one honor image per string item, and tapping it opens XpopView with all of the adapter's
 * items.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.util.xpopup.XpopView

import ext.loadImage
import ext.onClick

class TeaHonorViewBinder : ItemViewBinder<String, TeaHonorViewBinder.ViewHolder>() {

    /**
     * The string item is handed to loadImage for the cover view.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        loadImage(holder.coverView,item)
        // The holder's position is read when the tap happens, so XpopView gets the current index
        // of the tapped entry within the full adapter list.
        holder.coverView.onClick {
            XpopView.show(
                holder.coverView,
                adapter.items as MutableList<Any>,
                holder.adapterPosition
            )
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.chat_tea_info_honor_item,
                parent,
                false
            )
        )
    }

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val coverView=getView(R.id.cover) as ImageView
    }
}
