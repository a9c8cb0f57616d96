/*
 * Keeps all of RewardReceiverViewBinder's binding and changes only view creation, inflating
 * chat_im_reward_item through createSenderView.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melterio.sdk.R

/** Reward notices: the amount on the sender's row. */
class RewardViewBinder : RewardReceiverViewBinder() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(createSenderView(inflater, R.layout.chat_im_reward_item, parent))
}
