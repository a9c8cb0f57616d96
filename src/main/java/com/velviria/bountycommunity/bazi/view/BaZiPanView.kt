/*
 * Draws a chart panel from a MingPanDataBean: a row of XiaoYun and DaYun cells, a row of up to ten
 * LiuNian cells for the selected DaYun, a row of LiuYue cells for the selected year, and several
 * titled lines. In each titled line the first two columns come from the selected year and DaYun
 * beans, and the chart's own values follow. Selection lives in the currentSelected* fields.
 * setSelection fills them in the order DaYun, year, month, because each step reads the bean chosen
 * by the step before. Cell clicks, setupData and onAttachedToWindow all change the selection and
 * then call refreshViews, which draws nothing until the view is attached. The starting selection
 * is the DaYun and year that contain the current calendar year.
 */
package com.velviria.bountycommunity.bazi.view

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.bountycommunity.bazi.bean.SingleDaYunBean
import com.velviria.bountycommunity.bazi.bean.SingleDaYunMonthBean
import com.velviria.bountycommunity.bazi.bean.SingleDaYunYearBean
import com.velviria.bountycommunity.bazi.bean.SingleValueBean
import com.velviria.bountycommunity.databinding.ViewBaziPanLayoutBinding
import span.GanZhiSpanHelper
import util.DimenUtils
import java.util.Calendar
import java.util.Collections

/**
 * Inflates view_bazi_pan_layout with attachToRoot true, so the bound rows and lines become direct
 * content of this ConstraintLayout.
 */
class BaZiPanView(
    context: Context, attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /**
     * With attachToRoot true, inflate returns this view itself, and bind looks up the layout's
     * children inside it.
     */
    private val viewBinding = ViewBaziPanLayoutBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.view_bazi_pan_layout, this, true)
    )

    /**
     * Stays null until setupData runs; while it is null, every data list builder returns an empty
     * list.
     */
    private var panData: MingPanDataBean? = null

    var currentSelectedYearBean: SingleDaYunYearBean? = null
    /**
     * When currentSelectedDaYun is -1 this is an index into panData.xiaoYun; otherwise it is an
     * index into the selected DaYun bean's liuNian.
     */
    var currentSelectedYear = 0 // 当前行运是大运第几年

    var currentSelectedMonthBean: SingleDaYunMonthBean? = null
    var currentSelectedMonth = 0 // 当前行运是大运第几月

    var currentSelectedDaYunBean: SingleDaYunBean? = null

    /**
     * Written only by getCurrentYearDaYunLiuNianIndex and then passed to setSelection.
     */
    var currentDateNeedYearIndex = 0 // 当前日期需要展示的某一年在一行运第几年
    var currentDateNeedDaYunIndex = -1 // 当前日期需要展示的某一年所对应的大运在大运第几个
    var currentSelectedDaYun = 0 // 当前正在选中的大运是大运第几个
    // 小运 -1， 第一个大运 0， 以此类推

    init {
        bindXiaoYunClickListeners()
        bindDaYunClickListeners()
    }

    /**
     * Gives TextView cells the tags -1, 0, 1 and so on, so the first cell stands for XiaoYun and
     * cell k+1 for DaYun k. Non-TextView children get no tag. Example: three TextViews get the
     * tags -1, 0 and 1.
     */
    fun bindXiaoYunClickListeners() {
        val onXiaoYunClick = OnClickListener { view ->
            onXiaoYunClick(view)
        }

        val xiaoYunLayout = viewBinding.daYunLayout.ganZhiRow

        val childCount = xiaoYunLayout.childCount
        var index = -1
        for (i in 0..<childCount) {
            val child = xiaoYunLayout.getChildAt(i)
            if (child is TextView) {
                // Postfix increment stores the current value before counting up, so the first tag
                // really is -1.
                child.tag = index++
                child.setOnClickListener(onXiaoYunClick)
            }
        }
    }

    /**
     * Tags the TextView cells of liuNianLayout.ganZhiRow from 0. A tag is the year index that
     * onDaYunClick passes to setSelection.
     */
    fun bindDaYunClickListeners() {
        val onDaYunClick = OnClickListener { view ->
            onDaYunClick(view)
        }

        val xiaoYunLayout = viewBinding.liuNianLayout.ganZhiRow

        val childCount = xiaoYunLayout.childCount
        var index = 0
        for (i in 0..<childCount) {
            val child = xiaoYunLayout.getChildAt(i)
            if (child is TextView) {
                child.tag = index++
                child.setOnClickListener(onDaYunClick)
            }
        }
    }

    /**
     * 点击流年的回调
     */
    private fun onDaYunClick(view: View) {
        val tagObject = view.tag
        // Cells that updateDaYunViews cleared to an empty string lie past the end of the year
        // list, so clicks on them are ignored.
        if (tagObject is Int && view is TextView) {
            val viewText = view.text
            if (viewText.isNullOrEmpty()) {
                return
            }
            // Keeps the current DaYun, selects the tapped year and resets the month to the first
            // one.
            setSelection(currentSelectedDaYun, year = tagObject, month = 0)
            refreshViews()
        }
    }

    /**
     * 点击大运（含小运）的回调
     */
    private fun onXiaoYunClick(view: View) {
        val tagObject = view.tag
        // Tag -1 (XiaoYun) always passes this bound check. Tag n passes only when daYun has at
        // least n+1 entries. Without data the size is 0, so only -1 gets through.
        if (tagObject is Int && tagObject < (panData?.daYun?.size ?: 0)) {
            // Picking a new DaYun resets both the year and the month to index 0.
            setSelection(tagObject, 0, 0)
            refreshViews()
        }
    }

    fun refreshViews() {
        // The selection is still updated while detached. onAttachedToWindow recomputes it and
        // redraws.
        if (!isAttachedToWindow) {
            // 当前View还没添加到页面上
            return
        }

        updateBaziLines()
        updateDaYunViews()
        updateLiuYueViews()
        // Backgrounds are set last, from whichever lines are visible once the line values are in
        // place.
        updateLineBackgrounds()
    }

    /**
     * 更新大运以及流年的View
     */
    fun updateDaYunViews() {
        // 绑定2行大运和干支的TextView
        val ageAndGzList = getDaYunAgeAndGzList()
        // Collects only TextView children, so the i-th TextView of the age row and of the ganZhi
        // row form one column, matching the entry order of getDaYunAgeAndGzList.
        val ageViews = ArrayList<TextView>(8)
        val gzViews = ArrayList<TextView>(8)
        val ageLayout = viewBinding.daYunLayout.ageRow
        val gzLayout = viewBinding.daYunLayout.ganZhiRow
        for (i in 0..<ageLayout.childCount) {
            val ageChild = ageLayout.getChildAt(i)
            val gzChild = gzLayout.getChildAt(i)

            if (ageChild is TextView) {
                ageViews.add(ageChild)
            }

            if (gzChild is TextView) {
                gzViews.add(gzChild)
            }
        }
        var index = 0
        for ((age, year, text) in ageAndGzList) {
            val ageTV = ageViews[index]
            val gzTV = gzViews[index]

            // The XiaoYun entry carries year -1 and shows only its age. DaYun cells show the age
            // and the start year on two lines.
            if (year == -1) {
                ageTV.text = "$age"
            } else {
                ageTV.text = "$age\n$year"
            }

            gzTV.text = text
            // Entry 0 is XiaoYun, so entry index corresponds to DaYun index-1. Example: with
            // currentSelectedDaYun 2, the fourth cell (index 3) is disabled, which marks it as the
            // current choice.
            gzTV.isEnabled = index - 1 != currentSelectedDaYun
            index++
        }

        // 绑定10个流年的文字
        val yearsAgeLayout = viewBinding.liuNianLayout.yearRow
        val yearsGzLayout = viewBinding.liuNianLayout.ganZhiRow
        // Null when there is no data, the DaYun index is out of range, or xiaoYun is null. In that
        // case the year rows keep their old text.
        val data = getLiuNianRangeData(currentSelectedDaYun)
        if (data != null) {
            var index = 0
            for (i in 0..<yearsAgeLayout.childCount) {
                val ageChild = yearsAgeLayout.getChildAt(i)
                val gzChild = yearsGzLayout.getChildAt(i)

                if (ageChild !is TextView || gzChild !is TextView) {
                    continue
                }

                if (index < data.third.size) {
                    // The age row shows the start year plus the position. Example: a DaYun
                    // starting in 1990 labels its cells 1990 to 1999. Cells past the list are
                    // blanked so onDaYunClick ignores them.
                    ageChild.text = "${data.first + index}"
                    gzChild.text = data.third[index]
                } else {
                    ageChild.text = ""
                    gzChild.text = ""
                }

                // Disables the selected year's cell, even when that cell is blank.
                gzChild.isEnabled = index != currentSelectedYear
                index++
            }
        }
    }

    /**
     * Returns the first year, the last year and one span per year. For -1 the spans come from the
     * first liuNian entry of each xiaoYun item, and items with no liuNian are skipped. An empty
     * xiaoYun list gives (-1, -1, empty). For a DaYun the range is always year to year+9, whatever
     * the list length.
     */
    fun getLiuNianRangeData(index: Int): Triple<Int, Int, List<SpannableString>>? {
        val spans = ArrayList<SpannableString>(10)
        if (index == -1) {
            val xiaoYunList = panData?.xiaoYun
            if (xiaoYunList != null) {
                if (xiaoYunList.isNotEmpty()) {
                    for (i in xiaoYunList.indices) {
                        val item = xiaoYunList[i]
                        val liuNianList = item.liuNian
                        val bean = liuNianList?.get(0)
                        if (bean != null) {
                            spans.add(GanZhiSpanHelper.toDiZhiSpannableString(bean.tgdz, true))
                        }
                    }
                    return Triple(
                        xiaoYunList[0].year,
                        xiaoYunList[xiaoYunList.size - 1].year,
                        spans
                    )
                }
                return Triple(-1, -1, spans)
            }
        } else {
            // 说明不是小运
            val daYunList = panData?.daYun
            if (daYunList != null) {
                if (index < daYunList.size) {
                    val daYun = daYunList[index]
                    val liuNianList = daYun.liuNian
                    if (liuNianList != null) {
                        for (i in liuNianList.indices) {
                            val item = liuNianList[i]
                            spans.add(GanZhiSpanHelper.toDiZhiSpannableString(item.tgdz, true))
                        }
                    }
                    return Triple(daYun.year, daYun.year + 9, spans)
                }
            }
        }
        return null
    }

    /**
     * 更新流月的View
     */
    fun updateLiuYueViews() {
        // With no selected year this becomes an empty list. Cells past the list's end keep their
        // previous text rather than being blanked.
        val list = getLiuYueDataByCurrentSelectedLiuNian() ?: emptyList()
        val layout = viewBinding.liuYueLayout.monthRow
        var index = 0
        for (i in 0..<layout.childCount) {
            val child = layout.getChildAt(i)
            if (child is TextView) {
                if (index < list.size) {
                    val text = list[index++]
                    child.text = text
                }
            }
        }
    }

    /**
     * 根据当前选中的流年，获取流月的文字
     */
    private fun getLiuYueDataByCurrentSelectedLiuNian(): List<SpannableString>? {
        // One span per liuYue entry, built from its tgdz. Returns an empty list when liuYue is
        // null and null when no year is selected.
        val yearBean = currentSelectedYearBean
        if (yearBean != null) {
            val list = ArrayList<SpannableString>(10)
            val liuYueList = yearBean.liuYue
            if (liuYueList != null) {
                liuYueList.forEach {
                    list.add(GanZhiSpanHelper.toDiZhiSpannableString(it.tgdz, true))
                }
            }
            return list
        }
        return null
    }

    /**
     * Entry 0 is always the XiaoYun title with the first xiaoYun age, or "无" when there is none,
     * and year -1. One entry per daYun follows. The list is empty without data.
     */
    private fun getDaYunAgeAndGzList(): List<Triple<String, Int, SpannableString>> {
        val list = ArrayList<Triple<String, Int, SpannableString>>(9)

        val panData = panData
        if (panData != null) {
            // 配置第一个小运文本
            val xiaoYunText = DimenUtils.getString(R.string.bazi_pan_xiaoyun_title_with_enter)
            val age: String
            if (panData.xiaoYun.isNotEmpty()) {
                age = panData.xiaoYun[0].age
            } else {
                age = "无"
            }
            list.add(
                Triple(
                    age, -1,
                    SpannableString(xiaoYunText)
                )
            )

            list.addAll(panData.daYun.map {
                Triple(it.age, it.year, GanZhiSpanHelper.toDiZhiSpannableString(it.tgdz, true))
            })
        }

        return list
    }

    /**
     * An index of 0 or more selects that daYun bean. -1 uses the first xiaoYun bean as the DaYun
     * column source. If xiaoYun is empty, the previous bean stays.
     */
    fun selectDaYun(daYunIndex: Int) {
        currentSelectedDaYun = daYunIndex
        if (currentSelectedDaYun >= 0) {
            // 说明选中了某个大运，例如 0 是第一个大运
            currentSelectedDaYunBean = panData?.daYun?.get(currentSelectedDaYun)
        } else {
            // 说明选中了小运
            val xiaoYunSize = panData?.xiaoYun?.size ?: 0
            if (xiaoYunSize > 0) {
                currentSelectedDaYunBean = panData?.xiaoYun?.get(0)
            }
        }
    }

    /**
     * Must run after selectYear because it reads currentSelectedYearBean. It gives null when there
     * is no year bean or liuYue.
     */
    fun selectMonth(monthIndex: Int) {
        currentSelectedMonth = monthIndex
        currentSelectedMonthBean =
            currentSelectedYearBean?.liuYue?.get(currentSelectedMonth)
    }

    /**
     * Reads currentSelectedDaYun and currentSelectedDaYunBean, so selectDaYun must run first. For
     * XiaoYun the year index picks a xiaoYun item and takes its first liuNian entry; with no
     * xiaoYun the previous year bean stays.
     */
    fun selectYear(yearIndex: Int) {
        currentSelectedYear = yearIndex

        if (currentSelectedDaYun == -1) {
            // 说明选中了小运的年
            val xiaoYunSize = panData?.xiaoYun?.size ?: 0
            if (xiaoYunSize > 0) {
                currentSelectedYearBean = panData?.xiaoYun?.get(currentSelectedYear)
                    ?.liuNian?.get(0)
            }
        } else {
            // 说明选中了大运的年
            currentSelectedYearBean = currentSelectedDaYunBean?.liuNian?.get(currentSelectedYear)
        }
    }

    /**
     * @param daYun 选中第几个大运，-1代表小运
     * @param year 选中的大运第几年 取值范围0到9
     * @param month 选中的流年第几月
     */
    fun setSelection(daYun: Int, year: Int, month: Int) {
        // Order matters: selectYear reads the DaYun bean set here, and selectMonth reads the year
        // bean set next.
        selectDaYun(daYun)
        selectYear(year)
        selectMonth(month)
    }

    /**
     * 根据行运的选中年数，获取天干要展示的数据列表
     */
    private fun getTianGanDataList(): List<Any> {
        // Column order is selected year, selected DaYun, then the chart's tianGan values. The
        // first tgdz element is used, or an empty string when no bean is selected.
        val result = ArrayList<Any>(6)

        val panData = panData
        if (panData != null) {
            val yearTianGan: Any = currentSelectedYearBean?.tgdz?.get(0) ?: ""
            result.add(yearTianGan)

            val daYunTianGan: Any = currentSelectedDaYunBean?.tgdz?.get(0) ?: ""
            result.add(daYunTianGan)

            val panTianGanList = panData.tianGan
            result.addAll(panTianGanList)
        }

        return result
    }

    /**
     * Uses the same column order as getTianGanDataList. Each selected bean becomes a one-item list
     * holding its subShiShen, and each chart shiShen value is wrapped in a singleton list.
     */
    private fun getTianGanSimpleModeRightDataList(): List<List<SingleValueBean>?> {
        val result = ArrayList<List<SingleValueBean>?>(6)

        val panData = panData
        if (panData != null) {
            val yearTianGan = currentSelectedYearBean?.let {
                listOf(
                    SingleValueBean(null, null, it.subShiShen, null, null, "", 0)
                )
            } ?: emptyList()
            result.add(yearTianGan)

            val daYunTianGan = currentSelectedDaYunBean?.let {
                listOf(
                    SingleValueBean(null, null, it.subShiShen, null, null, "", 0)
                )
            } ?: emptyList()
            result.add(daYunTianGan)

            val panTianGanList = panData.shiShen
            result.addAll(panTianGanList.map { Collections.singletonList(it) })
        }

        return result
    }

    /**
     * Selected beans add their zhiShen lists as they are, or an empty list when no bean is
     * selected. The chart's zhiShen lists follow.
     */
    private fun getDiZhiSimpleModeRightDataList(): List<List<SingleValueBean>?> {
        val result = ArrayList<List<SingleValueBean>?>(6)

        val panData = panData
        if (panData != null) {
            val yearTianGan = currentSelectedYearBean?.zhiShen ?: emptyList()
            result.add(yearTianGan)

            val daYunTianGan = currentSelectedDaYunBean?.zhiShen ?: emptyList()
            result.add(daYunTianGan)

            val panTianGanList = panData.zhiShen
            result.addAll(panTianGanList)
        }

        return result
    }

    /**
     * Same two leading columns plus chart values, applied to naYin. Missing beans give an empty
     * string.
     */
    private fun getNaYinDataList(): List<Any> {
        val result = ArrayList<Any>(6)

        val panData = panData
        if (panData != null) {
            val yearNaYin = currentSelectedYearBean?.naYin ?: ""
            result.add(yearNaYin)

            val daYunNaYin = currentSelectedDaYunBean?.naYin ?: ""
            result.add(daYunNaYin)

            val panTianGanList = panData.naYin
            result.addAll(panTianGanList)
        }

        return result
    }

    private fun getKongWangDataList(): List<Any> {
        val result = ArrayList<Any>(6)

        val panData = panData
        if (panData != null) {
            val yearNaYin = currentSelectedYearBean?.kongWang ?: ""
            result.add(yearNaYin)

            val daYunNaYin = currentSelectedDaYunBean?.kongWang ?: ""
            result.add(daYunNaYin)

            val panTianGanList = panData.kongWang
            result.addAll(panTianGanList)
        }

        return result
    }

    /**
     * The leading columns read changSheng from the selected beans, while the chart columns read
     * diShi.
     */
    private fun getXingYunDataList(): List<Any> {
        val result = ArrayList<Any>(6)

        val panData = panData
        if (panData != null) {
            val yearNaYin = currentSelectedYearBean?.changSheng ?: ""
            result.add(yearNaYin)

            val daYunNaYin = currentSelectedDaYunBean?.changSheng ?: ""
            result.add(daYunNaYin)

            val panTianGanList = panData.diShi
            result.addAll(panTianGanList)
        }

        return result
    }

    private fun getZiZuoDataList(): List<Any> {
        val result = ArrayList<Any>(6)

        val panData = panData
        if (panData != null) {
            val yearNaYin = currentSelectedYearBean?.ziZuo ?: ""
            result.add(yearNaYin)

            val daYunNaYin = currentSelectedDaYunBean?.ziZuo ?: ""
            result.add(daYunNaYin)

            val panTianGanList = panData.ziZuo
            result.addAll(panTianGanList)
        }

        return result
    }

    /**
     * 根据行运的选中年数，获取地支要展示的数据列表
     */
    private fun getDiZhiDataList(): List<Any> {
        // Same columns as getTianGanDataList, but takes the second tgdz element.
        val result = ArrayList<Any>(6)

        val panData = panData
        if (panData != null) {
            val yearDiZhi: Any = currentSelectedYearBean?.tgdz?.get(1) ?: ""
            result.add(yearDiZhi)
            val daYunDiZhi: Any = currentSelectedDaYunBean?.tgdz?.get(1) ?: ""
            result.add(daYunDiZhi)
            result.addAll(panData.diZhi)
        }
        return result
    }

    // 更新排盘的View
    fun updateBaziLines() {
        // The title line takes its column headers from a string array and needs no selection data.
        viewBinding.XiPanLineTitle.setValue(
            title = DimenUtils.getString(R.string.bazi_pan_title_date),
            data = DimenUtils.getStringArray(R.array.bazi_panpan_title_array).toList()
        )

        val tianGanDataList = getTianGanDataList()
        val tianGanSimpleModeRightDataList = getTianGanSimpleModeRightDataList()
        viewBinding.XiPanLineTianGan.setValue(
            title = DimenUtils.getString(R.string.bazi_pan_title_tiangan),
            data = tianGanDataList,
            simpleModeRightData = tianGanSimpleModeRightDataList,
        )

        val diZhiDataList = getDiZhiDataList()
        val diZhiSimpleModeRightDataList = getDiZhiSimpleModeRightDataList()
        viewBinding.XiPanLineDiZhi.setValue(
            title = DimenUtils.getString(R.string.bazi_pan_title_dizhi),
            data = diZhiDataList,
            simpleModeRightData = diZhiSimpleModeRightDataList,
        )

        val xingYunDataList = getXingYunDataList()
        viewBinding.XiPanLineXingYun.setValue(
            title = DimenUtils.getString(R.string.bazi_pan_title_xingyun),
            data = xingYunDataList,
        )

        val ziZuoDataList = getZiZuoDataList()
        viewBinding.XiPanLineZiZuo.setValue(
            title = DimenUtils.getString(R.string.bazi_pan_title_zizuo),
            data = ziZuoDataList,
        )

        val kongWangDataList = getKongWangDataList()
        viewBinding.XiPanLineKongWang.setValue(
            title = DimenUtils.getString(R.string.bazi_pan_title_kongwang),
            data = kongWangDataList,
        )

        val naYinDataList = getNaYinDataList()
        viewBinding.XiPanLineNaYin.setValue(
            title = DimenUtils.getString(R.string.bazi_pan_title_nayin),
            data = naYinDataList,
        )
    }

    fun updateLineBackgrounds() {
        val lineLayout = viewBinding.panLinesLayout
        val lineViews = ArrayList<View>()
        for (i in 0..<lineLayout.childCount) {
            val lineV = lineLayout.getChildAt(i)
            if (lineV.visibility == VISIBLE) {
                lineViews.add(lineV)
            }
        }

        val lastIndex = lineViews.size - 1
        for (index in lineViews.indices) {
            if (index <= 0 || index >= lastIndex) {
                continue
            }
            val lineView = lineViews[index]
            if (index % 2 == 0) {
                lineView.setBackgroundColor(DimenUtils.getColor(oms.mmc.R.color.oms_mmc_white))
            } else {
                lineView.setBackgroundColor(DimenUtils.getColor(R.color.community_color_eee))
            }
        }

        // An even count puts the last line at an odd position, so it gets bazi_pan_line_bg_bottom.
        // An odd count gives bazi_pan_line_bg_bottom_white.
        if (lineViews.size % 2 == 0) {
            lineViews[lastIndex].setBackgroundResource(R.drawable.bazi_pan_line_bg_bottom)
        } else {
            lineViews[lastIndex].setBackgroundResource(R.drawable.bazi_pan_line_bg_bottom_white)
        }
    }

    fun setupData(panDataBean: MingPanDataBean) {
        panData = panDataBean

        // When detached, only the data is stored. onAttachedToWindow later computes the selection
        // and draws.
        if (panDataBean != null && isAttachedToWindow) {
            getCurrentYearDaYunLiuNianIndex()
            setSelection(currentDateNeedDaYunIndex, currentDateNeedYearIndex, month = 0)
            refreshViews()
        }
    }

    /**
     * A DaYun matches when the current year lies in [year, year+10), and a later match overwrites
     * an earlier one. Example: starts 1995, 2005 and 2015 with the current year 2024 give DaYun 2
     * and year index 9.
     */
    private fun getCurrentYearDaYunLiuNianIndex() {
        if (panData == null) {
            return
        }
        // 初始化计算
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        currentDateNeedDaYunIndex = -1
        panData?.daYun?.forEachIndexed { daYunIndex, daYun ->
            if (currentYear >= daYun.year && currentYear < daYun.year + 10) {
                currentDateNeedDaYunIndex = daYunIndex
                currentDateNeedYearIndex = currentYear - daYun.year
            }
        }

        // No DaYun matched, so the year index becomes the xiaoYun item whose year equals the
        // current year. If none matches, the earlier year index stays.
        if (currentDateNeedDaYunIndex == -1) {
            // 说明当前在小运里
            currentDateNeedDaYunIndex = -1
            panData?.xiaoYun?.forEachIndexed { xiaoYunIndex, xiaoYun ->
                if (xiaoYun.year == currentYear) {
                    currentDateNeedYearIndex = xiaoYunIndex
                }
            }
        }
    }

    /**
     * Any data set while detached is drawn here, starting from the current-date selection.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (panData != null) {
            getCurrentYearDaYunLiuNianIndex()
            setSelection(currentDateNeedDaYunIndex, currentDateNeedYearIndex, month = 0)
            refreshViews()
        }
    }
}
