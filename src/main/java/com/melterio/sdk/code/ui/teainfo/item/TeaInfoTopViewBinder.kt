/*
 * Fills the header row of a teacher profile from a User: back button, avatar, name, counts, score,
 * a good-at line, and an optional job title and work year. The back button gets top padding for
 * the status bar and finishes the hosting Activity when tapped, so the row must be inflated with
 * an Activity context. The ViewHolder finds each view once when it is created and hands them to
 * the bind method through getters.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.User
import util.ViewUtils
import statusbar.StatusBarHelper

class TeaInfoTopViewBinder : ItemViewBinder<User, TeaInfoTopViewBinder.ViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, item: User) {
        val context = holder.itemView.context as Activity
        StatusBarHelper.setTopPadding(context,holder.getBackView())
        ViewUtils.setOnClick(holder.getBackView()) {
            context.finish()
        }
        // 头像
        ViewUtils.loadImage(holder.getAvatarView(), item.avatar)

        // 信息
        holder.getNameView().text = item.nickname
        // Fan count, answer count and score are shown in their plain toString form, with no number
        // formatting.
        holder.getFansView().text = item.fansCount.toString()
        holder.getServersView().text = item.answerCount.toString()
        holder.getScoreView().text = item.score.toString()
        // 擅长领域
        holder.getGoodAtView().text = holder.getFormattedString(R.string.chat_good_at,
                "${item.tags.toString().substring(1, item.tags.toString().length-1).replace(",", "/")}\n${item.personalitySign}").trim()

        // 其他信息
        val jobTitle = item.jobTitle
        // Visibility is set in both branches because holders are reused. A row that once showed a
        // job title must hide it again when a later teacher has none, and GONE also frees the
        // space.
        if (!jobTitle.isNullOrEmpty()) {
            holder.getJobTitleView().visibility = View.VISIBLE
            holder.getJobTitleView().text = item.jobTitle
        } else {
            holder.getJobTitleView().visibility = View.GONE
        }
        val workYear = item.workYear
        // Work year follows the same show-or-collapse rule as the job title.
        if (!workYear.isNullOrEmpty()) {
            holder.getWorkYearView().visibility = View.VISIBLE
            holder.getWorkYearView().text = item.workYear
        } else {
            holder.getWorkYearView().visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.chat_tea_info_top_item, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        private val backView: ImageView = findView(R.id.iv_back) as ImageView
        private val avatarView: ImageView = findView(R.id.iv_avatar) as ImageView
        private val nameView: TextView = findView(R.id.tv_name) as TextView
        private val consultView: TextView = findView(R.id.tv_consult) as TextView
        private val jobTitleView: TextView = findView(R.id.tv_job_title) as TextView
        private val workYearView: TextView = findView(R.id.tv_work_year) as TextView
        private val fansView: TextView = findView(R.id.tv_fans) as TextView
        private val serversView: TextView = findView(R.id.tv_servers) as TextView
        private val scoreView: TextView = findView(R.id.tv_score) as TextView
        private val goodAtView: TextView = findView(R.id.tv_good_at) as TextView
        private val descView: TextView = findView(R.id.tv_desc) as TextView

        fun getAvatarView(): ImageView {
            return avatarView
        }

        fun getBackView(): ImageView {
            return backView
        }

        fun getFansView(): TextView {
            return fansView
        }

        fun getGoodAtView(): TextView {
            return goodAtView
        }

        fun getJobTitleView(): TextView {
            return jobTitleView
        }

        fun getNameView(): TextView {
            return nameView
        }

        fun getScoreView(): TextView {
            return scoreView
        }

        fun getServersView(): TextView {
            return serversView
        }

        fun getWorkYearView(): TextView {
            return workYearView
        }
    }
    
}
