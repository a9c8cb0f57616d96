/*
 * Everything a grid cell shows is computed once, at construction, from the lunar library's Solar
 * and Lunar objects and the holiday map. A changed map or calendar needs a new instance.
 */
package hc

import com.nlf.calendar.Solar
import com.velviria.feast.core.Feast
import java.util.Calendar

/**
 * One day of a month grid, from cn.6tail:lunar: its lunar day, 宜 items, solar term, festivals and
 * the directions of the gods; holidays come from the holiday list ("yyyy-MM-dd,name,work" lines).
 */
class CalendarDay(val calendar: Calendar, holidays: Map<String, Boolean>) {

    private val solar = Solar.fromCalendar(calendar)
    private val lunar = solar.lunar

    val yiJiInfo: Any? = lunar.dayYi.joinToString("#")
    val lunarDay: Int = lunar.day
    /**
     * abs drops a negative sign, so a negative month reads as its positive number.
     */
    val lunarMonth: Int = Math.abs(lunar.month)
    /**
     * Keys are Solar.toYmd strings. false marks a holiday, true an adjusted workday, and a date
     * missing from the map is neither.
     */
    val isHoliday: Boolean = holidays[solar.toYmd()] == false
    val isAdjustedWorkday: Boolean = holidays[solar.toYmd()] == true
    val jieQiName: String = lunar.jieQi
    /**
     * The index runs from 小寒 at 0, so 冬至 gives 23. A name not in the list also gives -1.
     */
    val jieQiIndex: Int = if (jieQiName.isEmpty()) -1 else JIE_QI.indexOf(jieQiName)
    /**
     * Lunar festivals come before solar ones, so lunarText takes a lunar festival first. The list
     * is never null.
     */
    val feasts: List<Feast>? = lunar.festivals.map { Feast(0, 0, 2, 1, it) } + solar.festivals.map { Feast(0, 0, 1, 0, it) }

    /** The grid's text: a festival, else the solar term, else the lunar day (the month's name on 初一). */
    val lunarText: String? = feasts?.firstOrNull()?.name ?: jieQiName.ifEmpty {
        if (lunar.day == 1) lunar.monthInChinese + "月" else lunar.dayInChinese
    }
    val xiShenDirection: String = lunar.dayPositionXiDesc
    val caiShenDirection: String = lunar.dayPositionCaiDesc
    val guiShenDirection: String = lunar.dayPositionYangGuiDesc
    /** The lunar library gives no 生门. */
    val shengMenDirection: String = ""

    companion object {
        private val JIE_QI = listOf("小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至")
    }
}
