/*
 * Tells whether a lunar day number is a fast day by set lookup: 15 is, 16 isn't.
 */
package yc

/** 斋日: the ten fast days of a lunar month (初一, 初八, 十四, 十五, 十八, 廿三, 廿四, 廿八, 廿九, 三十). */
object FastDayHelper {

    private val days = setOf(1, 8, 14, 15, 18, 23, 24, 28, 29, 30)

    fun isFastDay(lunarDay: Int, lunarMonth: Int): Boolean = lunarDay in days
}
