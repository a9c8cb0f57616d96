/*
 * Turns a millisecond time into lunar text through the lunar calendar library, using the device's
 * default time zone.
 */
package com.velviria.bountycommunity.utils

import com.nlf.calendar.Solar
import java.util.Calendar

object TimeFormatHelper {
    /** The lunar date and hour of a moment, e.g. 一九九〇年四月十八 辰时. */
    fun formatTime(millis: Long): String {
        val lunar = Solar.fromCalendar(Calendar.getInstance().apply { timeInMillis = millis }).lunar
        return "${lunar.yearInChinese}年${lunar.monthInChinese}月${lunar.dayInChinese} ${lunar.timeZhi}时"
    }
}
