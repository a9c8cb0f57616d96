/*
 * Binds a cooperation project entry to a row that shows the entry's logo, loaded through
 * ViewUtils, and its name.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import util.ViewUtils

class CooperateCompanyViewBinder(var mActivity: Activity) : ItemViewBinder<TeacherSeniorityModel.ServiceCoperationProjectModel, CooperateCompanyViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: TeacherSeniorityModel.ServiceCoperationProjectModel) {
        // Both views are set on every bind, so a reused holder shows only the current entry's logo
        // and name.
        ViewUtils.loadImage(holder.getLogoView(), item.logo)
        holder.getCompanyView().text = item.name
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_service_seniority_cooperate_company_item, parent, false))
    }


    /**
     * As an inner class, each holder keeps a reference to its binder. The View parameter is
     * nullable in the signature but asserted with !!, so passing null throws NullPointerException
     * at construction.
     */
    inner class ViewHolder(view: View?) : RViewHolder(view!!) {
       private var logoView = findView(R.id.avatar) as ImageView
       private var companyView = findView(R.id.cooperate_company) as TextView

        fun getLogoView(): ImageView {
            return logoView
        }

        fun getCompanyView(): TextView {
            return companyView
        }
    }
}
