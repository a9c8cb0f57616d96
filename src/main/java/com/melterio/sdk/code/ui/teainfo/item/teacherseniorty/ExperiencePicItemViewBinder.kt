/*
 * Binds an image URL string to a thumbnail. When the thumbnail is tapped, it opens XpopView over
 * the full image list of the adapter that holds it.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.util.xpopup.XpopView
import util.ViewUtils

class ExperiencePicItemViewBinder(var mActivity: Activity) : ItemViewBinder<String, ExperiencePicItemViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, url: String) {
        ViewUtils.loadImage(holder.getPicView(),url)
        ViewUtils.setOnClick(holder.getPicView()){
            // The viewer gets the adapter's whole item list plus adapterPosition. Because the
            // position is read at tap time rather than bind time, the viewer starts at the tapped
            // image even if the list has shifted since binding.
            XpopView.show(holder.getPicView(), adapter.items as MutableList<Any>?,holder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_service_seniority_experience_pic_item, parent, false))
    }

    inner class ViewHolder(view: View?) : RViewHolder(view!!) {
        private var picView = findView(R.id.pic) as ImageView

        fun getPicView(): ImageView {
            return picView
        }
    }
}
