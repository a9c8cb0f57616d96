/*
 * Binds one withdrawal record row. The item's amount, platform and creation time go unformatted
 * into three text views in one chain of setText2 calls.
 */
package com.velviria.bountycommunity.yuanbao.adapter

import binder.ItemViewBinder
import com.melterio.sdk.code.item.base.RViewHolder
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.yuanbao.bean.WithdrawalRecord

/** A withdrawal row: amount, where it went and when. */
class WithdrawalRecordItemBinder : ItemViewBinder<WithdrawalRecord>() {
    override fun getLayoutId(): Int = R.layout.item_withdrawal_record

    override fun onBindViewHolder(holder: RViewHolder, item: WithdrawalRecord) {
        holder.setText2(R.id.vWithdrawalAmountTv, item.amount)
            .setText2(R.id.vWithdrawalPlatformTv, item.platform)
            .setText2(R.id.vWithdrawalTimeTv, item.createdAt)
    }
}
