/*
 * Binds one pay-package row. payImage shows the selected image when the row's position equals
 * selectedPosition and the normal image otherwise. selectedPosition starts at 0, so the first
 * package is selected by default. A click stores the new position and passes the old position, the
 * new position and the clicked package bean to onPackageSelected. It then keeps the new position
 * as the previous one for the next click.
 */
package com.velviria.bountycommunity.question.adapter

import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionPublishPackageBean
import com.velviria.bountycommunity.databinding.ItemBountyPublishPayMoneyBinding
import jf.clickNoRepeat
import com.melterio.sdk.code.item.base.RViewHolder
import pf.ViewBindingItemBinder

/**
 * 发布悬赏提问-付费套餐
 */
class BountyPublishPayPackageItemBinder(
    var onPackageSelected: (Int, Int, BountyQuestionPublishPackageBean) -> Unit,
) : ViewBindingItemBinder<BountyQuestionPublishPackageBean, ItemBountyPublishPayMoneyBinding>() {

    private var selectedPosition = 0
    private var previousPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.item_bounty_publish_pay_money
    }

    override fun onBindViewHolder(
        binding: ItemBountyPublishPayMoneyBinding?,
        item: BountyQuestionPublishPackageBean,
        holder: RViewHolder
    ) {
        binding?.run {
            this.item = item
            if (selectedPosition == holder.layoutPosition) {
                payImage.setImageResource(R.drawable.question_answer_reward_item_selected_bg)
            } else {
                payImage.setImageResource(R.drawable.question_answer_reward_item_normal_bg)
            }
            // item is captured from this bind call, so the bean passed out is the one bound to the
            // row when it was last bound. Equal positions are reported when the selected row is
            // tapped again.
            holder.itemView.clickNoRepeat {
                selectedPosition = holder.layoutPosition
                onPackageSelected.invoke(previousPosition, selectedPosition, item)
                previousPosition = selectedPosition
            }
        }
    }
}
