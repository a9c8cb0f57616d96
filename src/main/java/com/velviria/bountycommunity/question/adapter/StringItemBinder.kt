/*
 * Binds a bare String row: the layout's root view must itself be a TextView, since itemView is
 * cast to one and its text replaced.
 */
package com.velviria.bountycommunity.question.adapter

import android.widget.TextView
import binder.ItemViewBinder
import com.melterio.sdk.code.item.base.RViewHolder
import com.velviria.bountycommunity.R

/**
 * A plain text row, such as the tip closing the answer list.
 */
class StringItemBinder : ItemViewBinder<String>() {

    override fun getLayoutId(): Int = R.layout.item_question_detail_finished_tip

    override fun onBindViewHolder(holder: RViewHolder, item: String) {
        (holder.itemView as TextView).text = item
    }
}
