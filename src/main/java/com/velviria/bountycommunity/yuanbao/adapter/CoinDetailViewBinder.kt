/*
 * Binds a coin detail row by writing the item's four fields, unformatted, to their text views in
 * one chained call. The class is open so other lists can reuse the row.
 */
package com.velviria.bountycommunity.yuanbao.adapter

import binder.ItemViewBinder
import com.melterio.sdk.code.item.base.RViewHolder
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.yuanbao.bean.CoinDetail

/** A coin detail row: title, sub title, time and amount. */
open class CoinDetailViewBinder : ItemViewBinder<CoinDetail>() {
    override fun getLayoutId(): Int = R.layout.item_coin_detail_list

    override fun onBindViewHolder(holder: RViewHolder, item: CoinDetail) {
        holder.setText2(R.id.vCoinTitleTv, item.title)
            .setText2(R.id.vCoinSubTitleTv, item.sub_title)
            .setText2(R.id.vCoinTimeTv, item.created_at)
            .setText2(R.id.vCoinNumberTv, item.number)
    }
}
