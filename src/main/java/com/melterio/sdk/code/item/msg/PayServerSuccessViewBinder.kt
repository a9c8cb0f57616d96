/*
 * Shows a payment-server order message as a centred warning tip. It inflates the tip layout and
 * copies the order's text into it, with no click handling or base-class binding.
 */
package com.melterio.sdk.code.item.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.msg.PayServerOrderMsg

class PayServerSuccessViewBinder : ItemViewBinder<PayServerOrderMsg, PayServerSuccessViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_warn_tip_item, parent, false)//创建视图
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, order: PayServerOrderMsg) {
        holder.tipView.text = order.text
    }

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        /**
         * R.id.tip must exist in chat_warn_tip_item, because the holder looks it up once when it
         * is created.
         */
        val tipView: TextView = findViewById(R.id.tip)
    }
}
