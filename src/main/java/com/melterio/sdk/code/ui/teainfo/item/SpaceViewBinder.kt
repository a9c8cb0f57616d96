/*
 * Inserts a fixed blank row from the chat_tea_info_space_item layout, and SpaceItem carries no
 * data to bind.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder

import items.SpaceItem

class SpaceViewBinder :
    ItemViewBinder<SpaceItem, SpaceViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RViewHolder(itemView)

    /**
     * Left empty because the layout alone sets the spacing.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        item: SpaceItem
    ) {
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.chat_tea_info_space_item,
                parent,
                false
            )
        )
    }
}
