/*
 * Passes the listener and the shared image list up to ImageReceiverViewBinder and keeps its
 * binding. Only view creation changes: the receiver layout chat_im_image_receiver_item is built
 * through createSenderView.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder

/** The sent side of [ImageReceiverViewBinder]: the same image on the sender's row. */
class SelfImageViewBinder(listener: BaseViewBinder.ChatItemListener, imageList: ArrayList<String>) : ImageReceiverViewBinder(listener, imageList) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        BaseViewHolder(createSenderView(inflater, R.layout.chat_im_image_receiver_item, parent))
}
