/*
 * Binds one similar-question row, outlining the row at selectedPosition with a stroked background
 * and clearing the background on the others. No row is selected at first, which is marked by -1. A
 * click selects the row and reports (old, new) to onQuestionSelected. consumeSelectedPosition then
 * hands out the chosen position once and resets both fields to -1.
 */
package com.velviria.bountycommunity.question.adapter

import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionPublishSimilarBean
import com.velviria.bountycommunity.databinding.ItemBountyPublishSimilarQuestionBinding
import jf.clickNoRepeat
import com.melterio.sdk.code.item.base.RViewHolder
import pf.ViewBindingItemBinder

/**
 * 点击相似的问题
 */
class BountyPublishSimilarQuestionItemBinder(
    val onQuestionSelected: (Int, Int) -> Unit,
) : ViewBindingItemBinder<BountyQuestionPublishSimilarBean, ItemBountyPublishSimilarQuestionBinding>() {

    private var selectedPosition = -1
    private var previousPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.item_bounty_publish_similar_question
    }

    override fun onBindViewHolder(
        binding: ItemBountyPublishSimilarQuestionBinding?,
        item: BountyQuestionPublishSimilarBean,
        holder: RViewHolder
    ) {
        binding?.run {
            bean = item
            if (selectedPosition == holder.layoutPosition) {
                root.setBackgroundResource(R.drawable.community_origin_stroke_corner)
            } else {
                // Resource id 0 removes the background, so a reused view does not keep the outline
                // from an earlier row.
                root.setBackgroundResource(0)
            }
            holder.itemView.clickNoRepeat {
                selectedPosition = holder.layoutPosition
                onQuestionSelected.invoke(previousPosition, selectedPosition)
                previousPosition = selectedPosition
            }
        }
    }

    /**
     * Returns the current choice and clears the selection. For example, after row 2 is clicked it
     * returns 2, and a second call returns -1. The row keeps its outline until it is bound again.
     */
    fun consumeSelectedPosition(): Int {
        val tempSelectedPosition = selectedPosition
        selectedPosition = -1
        previousPosition = -1
        return tempSelectedPosition
    }
}
