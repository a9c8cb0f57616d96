/*
 * Binds each NormalQuickInfoModel into a generic RViewHolder for a question order list, showing
 * the answering user's name and avatar, the ask time and text, and a status label. Views are found
 * by id through RViewHolder rather than through a dedicated holder class.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.NormalQuickInfoModel

import util.ViewUtils

class ScOrderBinder(
    val activity: Activity
) : ItemViewBinder<NormalQuickInfoModel, RViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RViewHolder {
        val view = inflater.inflate(R.layout.chat_sc_order_list_item, parent, false)
        return RViewHolder(view)
    }

    override fun onBindViewHolder(holder: RViewHolder, item: NormalQuickInfoModel) {
        holder.setText2(R.id.tv_name, item.answerUser.nickname)
        ViewUtils.loadImage(holder.findView<ImageView>(R.id.user_avatar), item.answerUser.avatar)
        holder.setText2(R.id.timeTv, item.askTimeFormat)
        holder.setText2(R.id.contentTv, item.askText)
        // Status 1, 2 and 3 each map to a string resource, and any other value blanks the label so
        // a recycled row does not keep an earlier status.
        when (item.status) {
            1 -> holder.setText2(R.id.stateTv, activity.getString(R.string.chat_wait_answer))
            2 -> holder.setText2(R.id.stateTv, activity.getString(R.string.chat_have_answer))
            3 -> holder.setText2(R.id.stateTv, activity.getString(R.string.chat_be_overdue))
            else -> holder.setText2(R.id.stateTv, "")
        }
        // No item data is passed, so every row triggers the same navigation call.
        ViewUtils.setOnClick(holder.itemView) {
            AppNavigator.onListItemClick()
        }
    }
}
