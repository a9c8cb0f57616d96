/*
 * Binds one experience entry: a title, content text and a nested RecyclerView of pictures. Each
 * bind that has images builds a fresh MultiTypeAdapter over the entry's image list and registers
 * ExperiencePicItemViewBinder for String items. The picture binder's adapter items are therefore
 * that entry's images, and those are what its tap hands to XpopView.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import util.ListUtils

class ExperienceViewBinder(var mActivity: Activity) : ItemViewBinder<TeacherSeniorityModel.ExperienceModel, ExperienceViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: TeacherSeniorityModel.ExperienceModel) {
        holder.getTitleView().text = item.title
        holder.getContentView().text = item.content
        // Entries with no images clear the pictures and stop here, after the title and content are set.
        if (ListUtils.isEmpty(item.images)) {
            holder.getPicsRecycler().adapter = null
            return
        }
        // Building a new adapter on every bind means a reused holder never keeps the previous
        // entry's pictures. The picture binder receives the same mActivity this binder was built
        // with.
        var adapter = MultiTypeAdapter(item.images)
        adapter.register(String::class.java, ExperiencePicItemViewBinder(mActivity))
        holder.getPicsRecycler().adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_service_seniority_experience_item, parent, false))
    }

    /**
     * Holder views are looked up once at creation. The nullable View argument is asserted with !!,
     * so null throws NullPointerException.
     */
    inner class ViewHolder(view: View?) : RViewHolder(view!!) {
        private var titleView = findView(R.id.experience_title) as TextView
        private var contentView = findView(R.id.experience_content) as TextView
        private var picsRecycler = findView(R.id.experience_pic) as RecyclerView

        fun getContentView(): TextView {
            return contentView
        }

        fun getPicsRecycler(): RecyclerView {
            return picsRecycler
        }

        fun getTitleView(): TextView {
            return titleView
        }
    }
}
