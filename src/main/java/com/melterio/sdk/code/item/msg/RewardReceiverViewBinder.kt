/*
 * Base for received reward messages, which shows the reward amount in the currency format.
 * Subclasses create the view, and their layout must contain R.id.money.
 */
package com.melterio.sdk.code.item.msg

import android.view.View
import android.widget.TextView
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.msg.RewardMsgModel

abstract class RewardReceiverViewBinder : BaseViewBinder<RewardMsgModel, RewardReceiverViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, itemModel: RewardMsgModel) {
        super.onBindViewHolder(holder, itemModel)
        // A non-null reward object takes precedence even if its amount is null, which gives an
        // empty string. rewardAmount is used only when reward is null.
        val amount = if (itemModel.reward != null) itemModel.reward?.amount ?: "" else itemModel.rewardAmount ?: ""
        val rewardMoney = holder.getFormattedString(R.string.chat_reward_yuan, amount)
        holder.moneyView.text = rewardMoney
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val moneyView: TextView = findViewById(R.id.money)
    }
}
