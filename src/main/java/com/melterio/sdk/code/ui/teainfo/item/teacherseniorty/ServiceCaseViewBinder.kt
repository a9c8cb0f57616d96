/*
 * Binds a predicted service example to a two-line row: a formatted heading and the description
 * text.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel

class ServiceCaseViewBinder : ItemViewBinder<TeacherSeniorityModel.PredictExamplesModel, ServiceCaseViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: TeacherSeniorityModel.PredictExamplesModel) {
        // name and serverPredictDuration go to getFormattedString in that order along with
        // chat_service_case_time. The resource decides how they appear, so its placeholders must
        // match that order and those types.
        val text = holder.getFormattedString(R.string.chat_service_case_time, item.name, item.serverPredictDuration)
        holder.getTitleView().text = text
        holder.getContentView().text = item.description
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_service_seniority_service_item, parent, false))
    }

    /**
     * The nullable View argument is asserted with !!, so building a holder with null throws
     * NullPointerException before any view lookup.
     */
    inner class ViewHolder(view: View?) : RViewHolder(view!!) {
        private var titleView = findView(R.id.service_title) as TextView
        private var contentView = findView(R.id.service_content) as TextView

        fun getContentView(): TextView {
            return contentView
        }

        fun getTitleView(): TextView {
            return titleView
            
        }
    }
}
