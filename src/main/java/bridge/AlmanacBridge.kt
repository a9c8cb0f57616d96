/*
 * Turns lunar-calendar results into string-keyed maps that the Flutter side can read. Both methods
 * work on the current moment: one on the whole day, the other on one two-hour period.
 */
package bridge

import android.app.Activity
import com.nlf.calendar.Solar
import com.weldano.ziwei.function.oldhuangli.base.algorithmic.AlmanacLoader
import java.util.Calendar

/** Almanac data for the Flutter side, as maps, computed with cn.6tail:lunar. */
object AlmanacBridge {

    /** Today's almanac; type 1 is the day card (the only one the app asks for). */
    fun getAlmanacData(activity: Activity, type: Int): Any? {
        // Null when the loader returns nothing, so the caller gets no map at all.
        val data = AlmanacLoader.getAlmanacData(activity, Calendar.getInstance()) ?: return null
        return mapOf(
            "solar" to data.solarStr, "week" to data.weekCNStr, "lunar" to data.lunarStr,
            "ganZhi" to "${data.cyclicalYearStr}年 ${data.cyclicalMonthStr}月 ${data.cyclicalDayStr}日",
            "yi" to data.yidata.toString().split("#"), "ji" to data.jidata.toString().split("#"),
            "chongSha" to data.animalzcStr, "zhiShen" to data.huangdaoStr
        )
    }

    /** Today's two-hour period of that index (0 子 .. 11 亥, 12 the late 子): its 干支, 吉凶, 宜 and 忌. */
    fun getHuangLiData(activity: Activity, lunarHourIndex: Int): Any? {
        // The index picks from the day's period list, so a value outside it throws.
        val time = Solar.fromCalendar(Calendar.getInstance()).lunar.times[lunarHourIndex]
        return mapOf(
            "ganZhi" to time.ganZhi, "luck" to time.tianShenLuck, "range" to "${time.minHm}-${time.maxHm}",
            "yi" to time.yi, "ji" to time.ji
        )
    }
}
