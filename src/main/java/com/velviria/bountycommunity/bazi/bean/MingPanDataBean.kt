/*
 * Read-only Kotlin holders for a chart made ready for display, Serializable down to every nested
 * type so a whole chart can travel in an intent or bundle. Luck periods nest into years and years
 * into months, and those inner lists are nullable, so a period may carry no years and a year no
 * months.
 */
package com.velviria.bountycommunity.bazi.bean

import java.io.Serializable

/**
 * A BaZi chart: per pillar (year, month, day, hour) the rows of the chart, plus the 小运 and the
 * 大运 with their 流年 and 流月. Row items are SingleValueBean, String or SpannableString.
 */
class MingPanDataBean(
    val tianGan: List<Any>,
    val diZhi: List<Any>,
    val naYin: List<Any>,
    val kongWang: List<Any>,
    val diShi: List<Any>,
    val ziZuo: List<Any>,
    val shiShen: List<SingleValueBean>,
    val zhiShen: List<List<SingleValueBean>>,
    val xiaoYun: List<SingleDaYunBean>,
    val daYun: List<SingleDaYunBean>,
) : Serializable

/**
 * Only desc and type must be present; every other field may be null.
 */
class SingleValueBean(
    val value: String?,
    val color: String?,
    val subValue: String?,
    val subColor: String?,
    val wuXing: String?,
    val desc: String,
    val type: Int,
) : Serializable

/** tgdz: [0] the stem, [1] the branch. */
class SingleDaYunBean(
    val age: String,
    val year: Int,
    val tgdz: List<SingleValueBean>,
    val liuNian: List<SingleDaYunYearBean>?,
    val subShiShen: String?,
    val zhiShen: List<SingleValueBean>?,
    val naYin: String?,
    val kongWang: String?,
    val changSheng: String?,
    val ziZuo: String?,
) : Serializable

class SingleDaYunYearBean(
    val tgdz: List<SingleValueBean>,
    val liuYue: List<SingleDaYunMonthBean>?,
    val subShiShen: String?,
    val zhiShen: List<SingleValueBean>?,
    val naYin: String?,
    val kongWang: String?,
    val changSheng: String?,
    val ziZuo: String?,
) : Serializable

/**
 * A month keeps only its stem and branch pair.
 */
class SingleDaYunMonthBean(val tgdz: List<SingleValueBean>) : Serializable
