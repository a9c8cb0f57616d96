/*
 * Fills one teacher row of a search result list from a TeacherListResult.TeacherBean: avatar,
 * name, introduction, optional job title, work years, a clamped rating with its score text, and
 * the answer count. ViewHolder extends RViewHolder and resolves its nine views once at creation
 * through findView. Two click targets are wired, both through AppNavigator with the Activity given
 * at construction: the private consult icon opens a chat for teacher.uid, and the row opens the
 * teacher's page.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.widget.LImageView
import com.melterio.sdk.widget.LingjiRatingBar

import util.ViewUtils

class SearchTeacherListBinder(
    val activity: Activity
) : ItemViewBinder<TeacherListResult.TeacherBean, SearchTeacherListBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_teacher_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, teacher: TeacherListResult.TeacherBean) {
        ViewUtils.loadImage(holder.avatar, teacher.avatar)
        holder.nicknameText.text = teacher.nickname
        holder.signText.text = teacher.introduce
        // The job title is hidden and its text cleared when job_title is null or empty, so a
        // recycled row shows no stale title.
        if (!TextUtils.isEmpty(teacher.job_title)) {
            holder.jobTitleText.visibility = View.VISIBLE
            holder.jobTitleText.text = teacher.job_title
        } else {
            holder.jobTitleText.visibility = View.GONE
            holder.jobTitleText.text = ""
        }
        holder.workYearText.text = holder.getFormattedString(R.string.chat_ask_question_job_year, teacher.year)
        val score = teacher.score
        // 分数范围是0-5
        var scoreMagic = score.toFloat()
        // For example, a score of 7 shows as 5 and a score of -1 shows as 0, on both the rating
        // bar and the score text, since both use this value.
        if (scoreMagic > 5) scoreMagic = 5f
        if (scoreMagic < 0) scoreMagic = 0f
        holder.ratingBar.rating = scoreMagic
        holder.scoreText.text = holder.getFormattedString(R.string.chat_ask_teacher_score_desc2, scoreMagic)
        holder.serviceCountText.text = holder.getFormattedString(R.string.chat_ask_teacher_consult_count_tip, teacher.answers)
        // This icon has its own click target, separate from the whole-row click set just below.
        ViewUtils.setOnClick(holder.privateConsultIcon) {
            AppNavigator.openChat(activity, teacher.uid)
        }
        ViewUtils.setOnClick(holder.itemView) {
            AppNavigator.openTeacherPage(activity, teacher.uid)
        }

    }

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val avatar: LImageView = findView(R.id.avatar)
        val nicknameText: TextView = findView(R.id.tv_nickname)
        val signText: TextView = findView(R.id.tvSign)
        val ratingBar: LingjiRatingBar = findView(R.id.rb_score)
        val scoreText: TextView = findView(R.id.tv_score)
        val serviceCountText: TextView = findView(R.id.tv_service_count)
        val jobTitleText: TextView = findView(R.id.tv_job_title)
        val workYearText: TextView = findView(R.id.tv_work_year)
        val privateConsultIcon: ImageView = findView(R.id.iv_private_consult)
    }
}
