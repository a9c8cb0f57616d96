/*
 * Builds a day's almanac in two layers: a HuangLi record of numeric positions and yi/ji strings,
 * then display strings set on the AlmanacData that wraps it. It returns null only when no calendar
 * is given.
 */
package com.weldano.ziwei.function.oldhuangli.base.algorithmic

import android.content.Context
import com.nlf.calendar.Solar
import com.velviria.alg.huangli.core.HuangLi
import com.velviria.feast.core.Feast
import com.weldano.ziwei.function.oldhuangli.module.almanac.data.AlmanacData
import java.util.Calendar

/** The almanac of a day, computed with cn.6tail:lunar. */
object AlmanacLoader {

    /**
     * The twelve 建除 officers, one character each, so indexOf gives the officer's place from 0 to
     * 11.
     */
    private const val JIAN_CHU = "建除满平定执破危成收开闭"
    /**
     * Twelve two-character spirit names in order, so the day spirit's indexOf halved is its place:
     * 明堂 at 2 gives 1.
     */
    private const val TIAN_SHEN = "青龙明堂天刑朱雀金匮天德白虎玉堂天牢玄武司命勾陈"
    /**
     * The twenty-eight lunar mansions, one character each, indexed like the officers.
     */
    private const val XING_XIU = "角亢氐房心尾箕斗牛女虚危室壁奎娄胃昴毕觜参井鬼柳星张翼轸"

    fun getAlmanacData(context: Context, calendar: Calendar?): AlmanacData? {
        val day = calendar ?: return null
        val solar = Solar.fromCalendar(day)
        val lunar = solar.lunar
        val huangLi = HuangLi()
        huangLi.solarYear = solar.year
        // Solar's month is 1-based; the HuangLi record gets it less one.
        huangLi.solarMonth = solar.month - 1
        huangLi.solarDay = solar.day
        huangLi.lunarYear = lunar.year
        // The library marks a leap month with a negative number; abs drops that mark.
        huangLi.lunarMonth = Math.abs(lunar.month)
        huangLi.lunarDay = lunar.day
        huangLi.jianchu = JIAN_CHU.indexOf(lunar.zhiXing)
        huangLi.xingshen = TIAN_SHEN.indexOf(lunar.dayTianShen) / 2
        huangLi.xingxiu = XING_XIU.indexOf(lunar.xiu)
        // The day's 宜 and 忌 items each go in as one string, joined by #.
        huangLi.yidata = lunar.dayYi.joinToString("#")
        huangLi.jidata = lunar.dayJi.joinToString("#")
        return AlmanacData(huangLi).apply {
            solarStr = "%d年%d月%d日".format(solar.year, solar.month, solar.day)
            weekCNStr = "星期" + solar.weekInChinese
            lunarYearStr = lunar.yearInGanZhi + lunar.yearShengXiao + "年"
            lunarMonthStr = lunar.monthInChinese + "月"
            lunarDayStr = lunar.dayInChinese
            // This runs after lunarMonthStr and lunarDayStr have been set in this block.
            lunarStr = "农历" + getLunarMonthDay()
            cyclicalYearStr = lunar.yearInGanZhiExact
            cyclicalMonthStr = lunar.monthInGanZhiExact
            cyclicalDayStr = lunar.dayInGanZhi
            animalzcStr = "冲" + lunar.dayChongDesc + " 煞" + lunar.daySha
            pzGanDesc = lunar.pengZuGan
            pzZhiDesc = lunar.pengZuZhi
            nayinwuxingStr = lunar.dayNaYin
            jianChuStr = lunar.zhiXing
            xingXiuStr = lunar.xiu + lunar.xiuLuck
            huangdaoStr = lunar.dayTianShen + lunar.dayTianShenType
            xishenfwStr = lunar.dayPositionXiDesc
            caishenfwStr = lunar.dayPositionCaiDesc
            guishenfwStr = lunar.dayPositionYangGuiDesc
            jieQiName = lunar.jieQi
            // Lunar festivals come first, then solar ones, each wrapped in a Feast with its own
            // fixed arguments.
            festivalList = lunar.festivals.map { Feast(0, 0, 2, 1, it) } + solar.festivals.map { Feast(0, 0, 1, 0, it) }
        }
    }
}
