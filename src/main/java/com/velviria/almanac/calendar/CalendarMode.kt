package com.velviria.almanac.calendar

import java.io.Serializable

/**
 * 日历页面的模式类
 */
sealed class CalendarMode(val cacheValue: String, val isVip: Boolean = false) : Serializable {

    /**
     * 传统模式
     */
    object TraditionalMode : CalendarMode("TraditionalMode")

    /**
     * 吉日的模式
     */
    object LuckDayMode : CalendarMode("LuckDayMode", isVip = true)

    /**
     * 方位吉利的模式
     */
    object DirectionMode : CalendarMode("DirectionMode", isVip = true)

    /**
     * 快捷模式
     */
    object FastDayMode : CalendarMode("FastDayMode", isVip = true)

    /**
     * 节日专用模式
     */
    object FestivalMode : CalendarMode("FestivalMode", isVip = true)

    /**
     * 天气模式
     */
    object WeatherMode : CalendarMode("WeatherMode")

}
