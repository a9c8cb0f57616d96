/*
 * Shows one row made of a title and a fixed set of value TextViews that subclasses register in
 * singleViewList and tvTitle. setValue copies the caller's lists position by position, then calls
 * bindValues to push each value into the view at the same index. It then installs a click listener
 * on every registered view. Values may be SingleValueBean, SpannableString or String, and a
 * GanZhiInfoView also receives the matching sub-value list.
 */
package com.velviria.bountycommunity.bazi.view

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.velviria.bountycommunity.bazi.bean.SingleValueBean

open class BaZiPanCommonLineLayout(context: Context, set: AttributeSet?) : LinearLayout(context, set) {
    init {
        orientation = HORIZONTAL
    }

    var tvTitle: TextView? = null
    /**
     * Holds every item of the last data list in order; item i feeds singleViewList[i].
     */
    val sortedValueBean = arrayListOf<Any>()
    val singleViewList = arrayListOf<TextView>()
    private val canClickShowValueList = arrayListOf<List<String>>()
    private val subValueLists = arrayListOf<List<SingleValueBean>?>()
    /**
     * Each call clears the previous values and replaces every click listener. The click and
     * sub-value lists may be shorter than data, and positions they don't cover fall back to
     * defaults.
     */
    fun setValue(
        title: String,
        data: List<Any>,
        simpleModeRightData: List<List<SingleValueBean>?>? = null,
        canClickValues: List<List<String>>? = null,
        onItemClick: ((List<String>) -> Unit)? = null
    ) {
        tvTitle?.text = title
        sortedValueBean.clear()
        canClickShowValueList.clear()
        subValueLists.clear()
        data.forEachIndexed { index, valueBean ->
            if (index < data.size) {
                sortedValueBean.add(valueBean)
            }
            if (canClickValues != null && index < canClickValues.size) {
                canClickShowValueList.add(canClickValues[index])
            }
            if (simpleModeRightData != null && index < simpleModeRightData.size) {
                subValueLists.add(simpleModeRightData[index])
            }
        }

        bindValues()
        singleViewList.forEachIndexed { index, tv ->
            tv.setOnClickListener {
                // Without a matching click list, the view's own text is reported
                if (canClickShowValueList.isNotEmpty() && index < canClickShowValueList.size) {
                    onItemClick?.invoke(canClickShowValueList[index])
                } else {
                    onItemClick?.invoke(listOf(tv.text.toString()))
                }
            }
        }
    }

    /**
     * Views past the end of sortedValueBean keep their previous text, and data items beyond the
     * number of views are never shown.
     */
    fun bindValues() {
        singleViewList.forEachIndexed { index, tv ->
            if (index < sortedValueBean.size) {
                val value = sortedValueBean[index]
                val subValue = if (index < subValueLists.size) subValueLists[index] else null
                bindValue(tv, value, subValue)
            }
        }
    }

    fun bindValue(textView: TextView, value: Any, subValues: List<SingleValueBean>?) {
        // Any other type leaves the view unchanged. A plain TextView given a SingleValueBean shows
        // only its value text, without colour or sub values.
        when (value) {
            is SingleValueBean -> {
                if (textView is GanZhiInfoView) {
                    if (subValues != null) {
                        textView.setContent(value, subValues)
                    } else {
                        textView.setContent(value)
                    }
                } else {
                    textView.text = value.value
                }
            }

            is SpannableString -> {
                textView.text = value
            }

            is String -> {
                textView.text = value
            }
        }
    }
}
