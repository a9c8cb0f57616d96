/*
 * A concrete row that inflates a title and six value views and registers them with the base row in
 * display order. It then applies optional text colour, text size and visible-count attributes from
 * XML.
 */
package com.velviria.bountycommunity.bazi.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.databinding.ViewBaziPanSingleLineBinding

class BaZiPanSingleLineLayout(context: Context, set: AttributeSet?) :
    BaZiPanCommonLineLayout(context, set) {

    /**
     * Inflated with attachToRoot true so the children join this layout; it is declared before
     * init, which reads binding.
     */
    private val binding = ViewBaziPanSingleLineBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.view_bazi_pan_single_line, this, true)
    )

    init {
        gravity = Gravity.CENTER
        singleViewList.add(binding.tvValue1)
        singleViewList.add(binding.tvValue2)
        singleViewList.add(binding.tvValue3)
        singleViewList.add(binding.tvValue4)
        singleViewList.add(binding.tvValue5)
        singleViewList.add(binding.tvValue6)
        tvTitle = binding.tvTitle
        val styleAble = context.obtainStyledAttributes(set, R.styleable.BaZiPanSingleLineLayout)
        // A value of -1 marks an attribute as absent, and the layout's own styling is then kept.
        val titleColor = styleAble.getColor(R.styleable.BaZiPanSingleLineLayout_title_text_color, -1)
        val childColor = styleAble.getColor(R.styleable.BaZiPanSingleLineLayout_child_text_color, -1)
        val childTextSize = styleAble.getDimensionPixelSize(R.styleable.BaZiPanSingleLineLayout_child_text_size, -1)
        var valueCount = styleAble.getInteger(R.styleable.BaZiPanSingleLineLayout_value_count, 6)
        singleViewList.forEachIndexed { index, tv ->
            if (childColor != -1) {
                tv.setTextColor(childColor)
            }
            if (childTextSize != -1) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, childTextSize.toFloat())
            }
            // For example, value_count 4 hides tvValue5 and tvValue6; hidden views stay in
            // singleViewList and are still bound.
            if (index >= valueCount) {
                tv.visibility = View.GONE
            }
        }
        if (titleColor != -1) {
            binding.tvTitle.setTextColor(titleColor)
        }
        styleAble.recycle()
    }
}
