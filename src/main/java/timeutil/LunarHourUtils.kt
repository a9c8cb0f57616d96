/*
 * Maps an hour of the day to a two-hour period index. Hours 1 and 2 give 1, 22 gives 11, and 23
 * gives 12.
 */
package timeutil

import java.util.Calendar

/** The index of the two-hour period of a time: 0 子 (0:00-1:00), 1 丑 .. 11 亥, 12 the late 子 (23:00). */
object LunarHourUtils {

    fun getLunarHourIndex(calendar: Calendar): Int = (calendar[Calendar.HOUR_OF_DAY] + 1) / 2
}
