/*
 * Shows the placeholder row for a teacher with no comments, using the
 * chat_tea_info_no_comment_item layout.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder

import items.EmptyCommentItem

class NoCommentViewBinder(
    private var onClick: (() -> Unit)?,
) : ItemViewBinder<EmptyCommentItem, NoCommentViewBinder.ViewHolder>() {

    /**
     * Nothing from the item is bound; the optional callback runs each time the row is bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: EmptyCommentItem) {
        onClick?.invoke()
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.chat_tea_info_no_comment_item,
                parent,
                false
            )
        )
    }

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val textView=getView(R.id.text) as TextView
    }
}
