/*
 * Binds a TitleItem to a single-text row, writing its title into a view found once when the holder
 * is created.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import items.TitleItem

class TitleViewBinder : ItemViewBinder<TitleItem, TitleViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: TitleItem) {
        // Each bind overwrites the text, so a reused holder never keeps a previous title.
        holder.getTitleView().text = item.title
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.chat_tea_info_title_item, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        private val titleView: TextView = findView(R.id.title) as TextView

        fun getTitleView(): TextView {
            return titleView
        }
    }
}
