/*
 * Binds one comment (avatar, nickname, rating, date, text and an optional teacher reply) into the
 * chat_evaluate_content_item row.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.widget.LingjiRatingBar

import ext.loadImage

class EvaluateViewBinder(
    private var onItemClick: (() -> Unit)? = null
) :
    ItemViewBinder<EvaluateResult, EvaluateViewBinder.ViewHolder>() {

    /**
     * Looks up all child views once, when the holder is created; a null itemView throws here.
     */
    class ViewHolder(itemView: View?) : RViewHolder(itemView!!) {
        val avatarView=getView(R.id.user_avatar) as ImageView
        val nicknameView=getView(R.id.user_nickname) as TextView
        val ratingBar=getView(R.id.score_rating_bar) as LingjiRatingBar
        val dateView=getView(R.id.date) as TextView
        val contentView=getView(R.id.content) as TextView
        val replyView=getView(R.id.reply) as TextView
    }

    override fun onBindViewHolder(holder: ViewHolder, itemModel: EvaluateResult) {
        val context = holder.itemView.context
        loadImage(holder.avatarView, itemModel.avatar)
        holder.nicknameView.text = itemModel.nickname
        holder.ratingBar.setRating(itemModel.rank)
        holder.dateView.text=itemModel.createAt
        holder.contentView.text=itemModel.content
        // The reply text comes from the chat_teacher_replay format string filled with
        // replyContent, and it is hidden whenever replyContent is empty or null.
        holder.replyView.text=context.resources.getString(R.string.chat_teacher_replay,itemModel.replyContent)
        if(TextUtils.isEmpty(itemModel.replyContent)){
            holder.replyView.visibility=View.GONE
        }else{
            holder.replyView.visibility=View.VISIBLE
        }
        (holder.getView(R.id.rank) as TextView).text ="${itemModel.rank}"
        // The optional callback runs on every bind, not on a tap.
        onItemClick?.invoke()
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.chat_evaluate_content_item,
                parent,
                false
            )
        )
    }

}
