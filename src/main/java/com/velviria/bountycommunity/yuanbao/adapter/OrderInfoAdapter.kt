/*
 * Binds one yuanbao order row. The item's subject, creation time and amount are copied straight
 * into the row's text views without formatting.
 */
package com.velviria.bountycommunity.yuanbao.adapter

import binder.ItemViewBinder
import com.melterio.sdk.code.item.base.RViewHolder
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.yuanbao.bean.OrderInfo

/** An order row: subject, time and amount. */
class OrderInfoAdapter : ItemViewBinder<OrderInfo>() {
    override fun getLayoutId(): Int = R.layout.item_yuanbao_order_list

    override fun onBindViewHolder(holder: RViewHolder, item: OrderInfo) {
        holder.setText2(R.id.vOrderSubjectTv, item.subject)
            .setText2(R.id.vOrderTimeTv, item.created_at)
            .setText2(R.id.vOrderAmountTv, item.amount)
    }
}
