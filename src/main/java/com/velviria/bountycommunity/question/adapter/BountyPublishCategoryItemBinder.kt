/*
 * Binds one category row on the publish screen through data binding, passing in the activity and
 * the item, and gives the row at selectedPosition the selected background. Selection starts at row
 * 0. It changes either by a row click or by selectPosition. Both paths update the shared
 * selectedPosition and previousPosition in the same order and report (old, new) through
 * onCategorySelected. Backgrounds change only when rows are bound again.
 */
package com.velviria.bountycommunity.question.adapter

import android.app.Activity
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.databinding.ItemBountyPublishCategoryBinding
import jf.clickNoRepeat
import com.melterio.sdk.code.item.base.RViewHolder
import pf.ViewBindingItemBinder

/**
 * 发布悬赏提问-分类
 */
class BountyPublishCategoryItemBinder(
    private val activity: Activity,
    val onCategorySelected: (Int, Int) -> Unit,
) : ViewBindingItemBinder<BountyQuestionAskCategoryBean, ItemBountyPublishCategoryBinding>() {

    private var selectedPosition = 0
    private var previousPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.item_bounty_publish_category
    }

    override fun onBindViewHolder(
        binding: ItemBountyPublishCategoryBinding?,
        item: BountyQuestionAskCategoryBean,
        holder: RViewHolder
    ) {
        binding?.run {
            activity = this@BountyPublishCategoryItemBinder.activity
            this.item = item
            if (selectedPosition == holder.layoutPosition) {
                categoryName.setBackgroundResource(R.drawable.community_bounty_publish_category_selected)
            } else {
                categoryName.setBackgroundResource(R.drawable.community_white_corner_8)
            }
            holder.itemView.clickNoRepeat {
                // Unlike the dialog category binder, this one has no early return. A click on the
                // row already selected still fires the callback with equal positions, for example
                // (3, 3).
                selectedPosition = holder.layoutPosition
                onCategorySelected.invoke(previousPosition, selectedPosition)
                previousPosition = selectedPosition
            }
        }
    }

    /**
     * Selects a row from code with the same callback and bookkeeping as a click. The position is
     * stored as given and is not checked against the list size.
     */
    fun selectPosition(position: Int) {
        selectedPosition = position
        onCategorySelected.invoke(previousPosition, selectedPosition)
        previousPosition = selectedPosition
    }
}
