/*
 * Binds the answer list's header row: every answerer's avatar goes to AvatarListView in list
 * order, and one formatted string carries both the teacher count and the comment count. The bean
 * is only read here, never changed.
 */
package com.velviria.bountycommunity.question.adapter

import android.widget.TextView
import binder.ItemViewBinder
import com.melterio.sdk.code.item.base.RViewHolder
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.QuestionDetailMasterAnswerListInfoBean
import com.velviria.bountycommunity.question.view.AvatarListView

/**
 * 专家解答标题: the answering teachers' avatars with the teacher and answer counts.
 */
class MasterAnswerInfoBinder : ItemViewBinder<QuestionDetailMasterAnswerListInfoBean>() {

    override fun getLayoutId(): Int = R.layout.item_question_detail_answer_title

    override fun onBindViewHolder(holder: RViewHolder, item: QuestionDetailMasterAnswerListInfoBean) {
        // An empty commentOwnerList gives an empty url list.
        holder.findView<AvatarListView>(R.id.vAnswerAvatarList).setAvatarUrlList(item.commentOwnerList.map { it.avatar })
        holder.findView<TextView>(R.id.tvAnswerCount).text =
            holder.getFormattedString(R.string.question_detail_answer_count, item.playerCount, item.commentCount)
    }
}
