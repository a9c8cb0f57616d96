/*
 * Binds the top card of the question detail from the bean's userInfo and questionInfo. The avatar
 * loads through Glide tied to the given activity, and the text fields are written in one chained
 * call.
 */
package com.velviria.bountycommunity.question.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import binder.ItemViewBinder
import com.bumptech.glide.Glide
import com.melterio.sdk.code.item.base.RViewHolder
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.QuestionDetailTopUserInfoBean
import com.velviria.bountycommunity.question.view.ImgListView

/**
 * 问题详情顶部: the asker's archive (avatar, name, gender, birthday) and the question with its
 * category, coins and pictures.
 */
class TopUserInfoBinder(private val activity: Activity) : ItemViewBinder<QuestionDetailTopUserInfoBean>() {

    override fun getLayoutId(): Int = R.layout.item_question_detail_archive_info

    override fun onBindViewHolder(holder: RViewHolder, item: QuestionDetailTopUserInfoBean) {
        val user = item.userInfo
        val question = item.questionInfo
        // The placeholder shows while the avatar loads; circleCrop makes the picture round.
        Glide.with(activity).load(user.userAvatar).placeholder(R.drawable.community_identity_user)
            .circleCrop().into(holder.findView<ImageView>(R.id.ivArchiveAvatar))
        holder.setText2(R.id.tvArchiveName, user.userName)
            .setText2(R.id.tvArchiveInfo, "${if (user.gender == "female") "女" else "男"}  ${user.solarDate}  ${user.lunarDate}")
            .setText2(R.id.tvQuestionCategory, question.categoryName)
            .setText2(R.id.tvQuestionCoin, question.coin.replace(".00", ""))
            .setText2(R.id.tvQuestionContent, question.content)
        // The picture list is hidden when the question has no images, but it is still given the
        // empty list.
        holder.findView<ImgListView>(R.id.vQuestionImgList).apply { isVisible = question.images.isNotEmpty() }.setImageList(question.images)
    }
}
