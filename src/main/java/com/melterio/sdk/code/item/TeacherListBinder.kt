/*
 * Binds one teacher entry to a list row, filling in the avatar, name, introduction, job title,
 * work years, a clamped star score, answer count and two tap targets. The adapter calls
 * onCreateViewHolder to inflate the row and has ViewHolder look up its views once. After that,
 * onBindViewHolder runs for each item shown. Every field is rewritten on each bind, so a recycled
 * row keeps nothing from the item it showed before.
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
import ext.loadImage
import ext.onClick

class TeacherListBinder(val activity: Activity) :
    ItemViewBinder<TeacherListResult, TeacherListBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_teacher_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TeacherListResult) {
        val teacher = item.teacher
        holder.avatarView.loadImage(teacher.avatar)
        holder.nicknameView.text = teacher.nickname
        holder.signView.text = teacher.introduce

        if (!TextUtils.isEmpty(teacher.job_title)) {
            holder.jobTitleView.visibility = View.VISIBLE
            holder.jobTitleView.text = teacher.job_title
        } else {
            // The text is cleared as well as hidden, so a row reused from a teacher with a job
            // title does not keep that title hidden underneath.
            holder.jobTitleView.visibility = View.GONE
            holder.jobTitleView.text = ""
        }
        // item.year is passed as the format argument of the string resource, so the resource sets
        // its wording.
        holder.workYearView.text =
            holder.getFormattedString(R.string.chat_ask_question_job_year, item.year)

        // Clamp the score to the rating bar's 0..5 range
        val score = teacher.score?.toFloat() ?: 0f
        // For example, a score of 7.3 becomes 5, -1 becomes 0, and a null score has already become
        // 0 above.
        val score2 = when {
            score > 5f -> 5f
            score < 0f -> 0f
            else -> score
        }
        holder.ratingBar.setRating(score2)
        // The clamped value is also shown as text, so the number always matches the stars.
        holder.scoreView.text =
            holder.getFormattedString(R.string.chat_ask_teacher_score_desc2, score2)
        holder.serviceCountView.text = holder.getFormattedString(
            R.string.chat_ask_teacher_consult_count_tip,
            teacher.answers
        )
        // Both listeners are set again on every bind so that they capture the uid of the teacher
        // now shown, not the one from a recycled row.
        holder.privateConsultView.onClick {
            AppNavigator.openChat(activity, teacher.uid)
        }
        holder.itemView.onClick {
            AppNavigator.openTeacherPage(activity, teacher.uid)
        }
    }

    /**
     * Each view is looked up once here through RViewHolder.findView, which caches the result by
     * id.
     */
    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val avatarView: LImageView = findView(R.id.avatar)
        val nicknameView: TextView = findView(R.id.tv_nickname)
        val signView: TextView = findView(R.id.tvSign)
        val ratingBar: LingjiRatingBar = findView(R.id.rb_score)
        val scoreView: TextView = findView(R.id.tv_score)
        val serviceCountView: TextView = findView(R.id.tv_service_count)
        val jobTitleView: TextView = findView(R.id.tv_job_title)
        val workYearView: TextView = findView(R.id.tv_work_year)
        val privateConsultView: ImageView = findView(R.id.iv_private_consult)
    }
}
