/*
 * Another concrete row, built from a separate layout with a title and six value views that are
 * registered in order with the base row. Only the number of visible views can be set from XML.
 */
package com.velviria.bountycommunity.bazi.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.databinding.ViewBaziPanGanzhiLineBinding

class XiPanGanZhiLineLayout(context: Context, set: AttributeSet?) :
    BaZiPanCommonLineLayout(context, set) {

    private val binding: ViewBaziPanGanzhiLineBinding =
        ViewBaziPanGanzhiLineBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_bazi_pan_ganzhi_line, this, true))
    private val stemNames = arrayListOf("甲", "丙", "戊", "庚", "壬")
    private val branchNames = arrayListOf("寅", "辰", "午", "申", "戌", "子")

    init {
        orientation = HORIZONTAL
        singleViewList.add(binding.tvValue1)
        singleViewList.add(binding.tvValue2)
        singleViewList.add(binding.tvValue3)
        singleViewList.add(binding.tvValue4)
        singleViewList.add(binding.tvValue5)
        singleViewList.add(binding.tvValue6)
        tvTitle = binding.tvTitle
        val styleAble = context.obtainStyledAttributes(set, R.styleable.BaZiPanGanZhiLineLayout)
        // Defaults to 6; views at index ganzhi_value_count or higher are set GONE but stay in
        // singleViewList, so bindValues still writes into them.
        val valueCount = styleAble.getInteger(R.styleable.BaZiPanGanZhiLineLayout_ganzhi_value_count, 6)
        singleViewList.forEachIndexed { index, tv ->
            if (index >= valueCount) {
                tv.visibility = View.GONE
            }
        }
        styleAble.recycle()
    }
}
