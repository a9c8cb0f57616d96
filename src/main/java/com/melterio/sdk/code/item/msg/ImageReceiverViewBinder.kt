/*
 * Shows a received image message as a thumbnail and opens a full-screen preview when it is tapped.
 * The binder holds one shared list of image URLs, so that list must contain the same thumbUrl
 * strings that are bound here.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.util.xpopup.XpopView
import ext.loadImage
import ext.onClick

open class ImageReceiverViewBinder(actionCallBack: BaseViewBinder.ChatItemListener, private val imageList: ArrayList<String>) : BaseViewBinder<ImageMsgModel, ImageReceiverViewBinder.BaseViewHolder>(actionCallBack) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = createReceiverView(inflater, R.layout.chat_im_image_receiver_item, parent)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ImageMsgModel) {
        super.onBindViewHolder(holder, item)
        // img must be non-null here, because the !! throws otherwise.
        holder.coverView.loadImage(item.img!!.thumbUrl)
        holder.coverView.onClick {
            // The list is copied at tap time, so the preview sees its current contents. indexOf
            // picks the first equal URL, so duplicate URLs all open at the first one.
            XpopView.show(holder.coverView, ArrayList<Any>(imageList), imageList.indexOf(item.img!!.thumbUrl))
        }
    }

    class BaseViewHolder(itemView: View) : BaseViewBinder.BaseViewHolder(itemView) {
        val coverView: ImageView = findViewById<ImageView>(R.id.cover)!!

    }
}
