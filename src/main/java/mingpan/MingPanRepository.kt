/*
 * Turns a birth time string into a BaZi chart bean. getMingPanData parses the time into a Solar,
 * reads the eight-character chart from the lunar library, and fills each four-entry list in year,
 * month, day, hour order. The helpers value and gz wrap plain text in SingleValueBean entries,
 * ziZuo works out a per-pillar stage from the library's tables, and bean converts one luck period
 * together with its years and months. The callback gets the result, or null when the time cannot
 * be parsed, before getMingPanData returns; nothing is kept between calls.
 */
package mingpan

import com.nlf.calendar.Solar
import com.nlf.calendar.eightchar.DaYun
import com.nlf.calendar.util.LunarUtil
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.bountycommunity.bazi.bean.SingleDaYunBean
import com.velviria.bountycommunity.bazi.bean.SingleDaYunMonthBean
import com.velviria.bountycommunity.bazi.bean.SingleDaYunYearBean
import com.velviria.bountycommunity.bazi.bean.SingleValueBean

/**
 * The BaZi chart of a birth time (yyyyMMddHHmm), computed with the lunar calendar library.
 */
object MingPanRepository {

    fun getMingPanData(name: String, dateTime: String, gender: String, responseCallback: (MingPanDataBean?) -> Unit) {
        // Short input is padded with zeros, so "20200101" becomes "202001010000" (hour 0, minute
        // 0); characters past the twelfth are ignored.
        val t = dateTime.padEnd(12, '0')
        // A non-digit field, or a date the library rejects, throws here, and runCatching turns
        // that into null.
        val solar = runCatching {
            Solar.fromYmdHms(t.substring(0, 4).toInt(), t.substring(4, 6).toInt(), t.substring(6, 8).toInt(),
                t.substring(8, 10).toInt(), t.substring(10, 12).toInt(), 0)
        }.getOrNull()
        if (solar == null) {
            responseCallback(null)
            return
        }
        val ec = solar.lunar.eightChar
        val pillars = listOf(ec.year, ec.month, ec.day, ec.time)
        // Any gender value other than "female" counts as 1.
        val yun = ec.getYun(if (gender == "female") 0 else 1)
        // Nine periods: the first supplies the xiaoYun years before the first luck period, and the
        // other eight become the daYun entries.
        val daYun = yun.getDaYun(9)
        // Each pillar string is its stem then its branch, so substring(0, 1) is the stem and
        // substring(1) the branch. The day's ten-god slot holds the fixed label 日主 instead of a
        // computed value.
        responseCallback(
            MingPanDataBean(
                tianGan = pillars.map { value(it.substring(0, 1)) },
                diZhi = pillars.map { value(it.substring(1)) },
                naYin = listOf(ec.yearNaYin, ec.monthNaYin, ec.dayNaYin, ec.timeNaYin),
                kongWang = listOf(ec.yearXunKong, ec.monthXunKong, ec.dayXunKong, ec.timeXunKong),
                diShi = listOf(ec.yearDiShi, ec.monthDiShi, ec.dayDiShi, ec.timeDiShi),
                ziZuo = pillars.map { ziZuo(it) },
                shiShen = listOf(ec.yearShiShenGan, ec.monthShiShenGan, "日主", ec.timeShiShenGan).map { value(it) },
                zhiShen = listOf(ec.yearShiShenZhi, ec.monthShiShenZhi, ec.dayShiShenZhi, ec.timeShiShenZhi).map { l -> l.map { value(it) } },
                xiaoYun = daYun.first().xiaoYun.map { SingleDaYunBean("${it.age}", it.year, gz(it.ganZhi), null, null, null, null, null, null, null) },
                daYun = daYun.drop(1).map { bean(it) },
            )
        )
    }

    /** 自坐: the 长生 stage of a pillar's stem on its own branch. */
    private fun ziZuo(ganZhi: String): String {
        val gan = ganZhi.substring(0, 1)
        // indexOf less one turns the library's table position into a zero-based index. An even
        // stem index counts forward from the stem's offset, and an odd one counts backward.
        val ganIndex = LunarUtil.GAN.indexOf(gan) - 1
        val zhiIndex = LunarUtil.ZHI.indexOf(ganZhi.substring(1)) - 1
        val index = LunarUtil.CHANG_SHENG_OFFSET[gan]!! + if (ganIndex % 2 == 0) zhiIndex else -zhiIndex
        // Adding 12 before the modulo folds the sum back into 0..11: a sum of -3 gives stage 9,
        // and a sum of 14 gives 2.
        return LunarUtil.CHANG_SHENG[(index + 12) % 12]
    }

    /**
     * Only the text is set; the other fields stay null, empty or 0.
     */
    private fun value(text: String) = SingleValueBean(text, null, null, null, null, "", 0)

    private fun gz(ganZhi: String) = listOf(value(ganZhi.substring(0, 1)), value(ganZhi.substring(1)))

    private fun bean(d: DaYun) = SingleDaYunBean(
        "${d.startAge}", d.startYear, gz(d.ganZhi),
        d.liuNian.map { n -> SingleDaYunYearBean(gz(n.ganZhi), n.liuYue.map { SingleDaYunMonthBean(gz(it.ganZhi)) }, null, null, LunarUtil.NAYIN[n.ganZhi], n.xunKong, null, null) },
        null, null, LunarUtil.NAYIN[d.ganZhi], d.xunKong, null, null
    )
}
