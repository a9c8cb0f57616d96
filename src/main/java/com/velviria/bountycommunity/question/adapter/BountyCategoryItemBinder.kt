/*
 * Renders one category row of a selectable list. The row at selectedPosition gets the selected
 * background and bold text, and every other row gets the normal style. A click on an unselected
 * row moves selectedPosition there and reports the old and new positions through
 * onCategorySelected. Styling is applied only in onBindViewHolder, so a row changes its look only
 * when it is bound again.
 */
package com.velviria.bountycommunity.question.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import jf.clickNoRepeat
import com.melterio.sdk.code.item.base.RViewHolder
import binder.ItemViewBinder

/**
 * 悬赏分类
 */
class BountyCategoryItemBinder(
    var selectedPosition: Int,
    val onCategorySelected: (Int, Int) -> Unit,
) : ItemViewBinder<BountyQuestionAskCategoryBean>() {

    /**
     * Position reported as the old one on the next change. It starts equal to the initial
     * selection, so a binder created with 2 reports (2, 5) when row 5 is tapped.
     */
    private var previousPosition: Int = selectedPosition

    override fun getLayoutId(): Int = R.layout.item_dialog_bounty_category

    override fun onBindViewHolder(
        holder: RViewHolder,
        item: BountyQuestionAskCategoryBean
    ) {
        holder.findView<TextView>(
            R.id.tvBountyCategoryName
        ).let {
            it.text = item.name
            if (selectedPosition == holder.layoutPosition) {
                it.setBackgroundResource(R.drawable.community_category_selected_bg)
                it.typeface = Typeface.DEFAULT_BOLD
            } else {
                it.setBackgroundResource(R.drawable.community_category_normal_bg)
                it.typeface = Typeface.DEFAULT
            }
        }
        holder.itemView.clickNoRepeat {
            // A tap on the row already selected returns early, so a click never reports equal old
            // and new positions.
            if (selectedPosition == holder.layoutPosition) return@clickNoRepeat
            selectedPosition = holder.layoutPosition
            onCategorySelected.invoke(previousPosition, selectedPosition)
            previousPosition = selectedPosition
        }
    }
}
