/*
 * Maps festival categories to display colours, and looks categories back up from their status code
 * or their display label.
 */
package com.weldano.ziwei.function.oldhuangli.module.almanac.data

import android.graphics.Color

/**
 * The receiver may be null. JieQi, FastDay, ChuanTong, ChuYiShiWu and GuoJI each get their own
 * colour. Null and every other type, such as QianQiu, QinLin or MySubscribed, get the shared
 * fallback colour.
 */
fun FestivalType?.getFestivalTypeColor() : Int =
    when(this){
        FestivalType.JieQi -> Color.parseColor("#4FAEAB")
        FestivalType.FastDay -> Color.parseColor("#D55232")
        FestivalType.ChuanTong -> Color.parseColor("#F9B145")
        FestivalType.ChuYiShiWu -> Color.parseColor("#557BD4")
        FestivalType.GuoJI -> Color.parseColor("#439B5F")
        else -> Color.parseColor("#F77C2F")
    }

/**
 * Never returns null. A null or unknown status resolves to MySubscribed, and so does "0", which
 * has no branch of its own. For example, "3" gives FastDay and "9" gives MySubscribed.
 */
fun getFestivalTypeForStatus(status: String?) : FestivalType =
    when(status){
        FestivalType.ChuYiShiWu.status -> FestivalType.ChuYiShiWu
        FestivalType.ChuanTong.status -> FestivalType.ChuanTong
        FestivalType.FastDay.status -> FestivalType.FastDay
        FestivalType.JieQi.status -> FestivalType.JieQi
        FestivalType.QianQiu.status -> FestivalType.QianQiu
        FestivalType.GuoJI.status -> FestivalType.GuoJI
        FestivalType.QinLin.status -> FestivalType.QinLin
        FestivalType.FengHuang.status -> FestivalType.FengHuang
        else -> FestivalType.MySubscribed
    }

/**
 * Unlike the status lookup, a null or unmatched label yields null rather than a default, so
 * callers must handle that case.
 */
fun getFestivalTypeForText(text: String?): FestivalType? =
    when(text){
        FestivalType.MySubscribed.text -> FestivalType.MySubscribed
        FestivalType.ChuYiShiWu.text -> FestivalType.ChuYiShiWu
        FestivalType.ChuanTong.text -> FestivalType.ChuanTong
        FestivalType.FastDay.text -> FestivalType.FastDay
        FestivalType.JieQi.text -> FestivalType.JieQi
        FestivalType.QianQiu.text -> FestivalType.QianQiu
        FestivalType.GuoJI.text -> FestivalType.GuoJI
        FestivalType.QinLin.text -> FestivalType.QinLin
        FestivalType.FengHuang.text -> FestivalType.FengHuang
        else -> null
    }
