/*
 * Looks up the zodiac animal from the first day of a lunar year.
 */
package com.velviria.bountycommunity.utils

import com.nlf.calendar.Lunar

object ZodiacUtils {
    /** The Chinese zodiac animal of a lunar year, e.g. 1990 gives 马. */
    fun getZodiacName(year: Int): String = Lunar.fromYmd(year, 1, 1).yearShengXiao
}
