/*
 * Keeps RecommServerReceiverBinder's binding and listener and overrides only onCreateViewHolder,
 * building the receiver's recommend layout through createSenderView into a ViewHolder.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder

/** The sent side of [RecommServerReceiverBinder]: the same content on the sender's row. */
class SelfRecommendViewBinder(listener: BaseViewBinder.ChatItemListener) : RecommServerReceiverBinder(listener) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(createSenderView(inflater, R.layout.chat_im_recommend_server_receiver_item, parent))
}
