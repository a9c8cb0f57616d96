/*
 * Binds one privilege row of the publish pay page. It names the row layout and, for each bound
 * item, hands the row binding the activity given at construction and the privilege bean. Both
 * setters schedule the binding's own rebind, so the views update on its next pass. A null binding
 * skips both assignments.
 */
package com.velviria.bountycommunity.question.adapter

import android.app.Activity
import com.melterio.sdk.code.item.base.RViewHolder
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean
import com.velviria.bountycommunity.databinding.ItemBountyPublishPayPrivilegeBinding
import pf.ViewBindingItemBinder

/**
 * 发布悬赏提问-套餐权益
 */
class BountyPublishPayPrivilegeItemBinder(
    private val activity: Activity,
) : ViewBindingItemBinder<BountyQuestionPublishPrivilegeBean, ItemBountyPublishPayPrivilegeBinding>() {

    override fun getLayoutId(): Int = R.layout.item_bounty_publish_pay_privilege

    override fun onBindViewHolder(binding: ItemBountyPublishPayPrivilegeBinding?, item: BountyQuestionPublishPrivilegeBean, holder: RViewHolder) {
        binding?.activity = activity
        binding?.item = item
    }
}
