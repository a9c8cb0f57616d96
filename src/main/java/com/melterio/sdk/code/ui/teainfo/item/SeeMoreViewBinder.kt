/*
 * Renders the "see all" row placed under the first comments, and passes a tap on the whole row to
 * the supplied callback.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder

import items.SeeMoreItem

import ext.onClick

class SeeMoreViewBinder(
    val onClick: () -> Unit
) : ItemViewBinder<SeeMoreItem, SeeMoreViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: SeeMoreItem) {
        // The listener is set again on each bind, so a recycled row always calls this binder's
        // callback.
        holder.itemView.onClick {
            onClick()
        }
        holder.textView.text=item.text
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.chat_tea_info_see_more_item,
                parent,
                false
            )
        )
    }

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val textView=getView(R.id.text) as TextView
    }

}
