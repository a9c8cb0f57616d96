/*
 * A plain holder of strings that the caller fills through setters and reads back through getters;
 * nothing is computed here. Strings start empty or null until set, and the index starts at 0. The
 * two bitmaps come from shared lazy decodes.
 */
package com.weldano.ziwei.function.viewmodel

import android.graphics.Bitmap
import com.weldano.ziwei.R
import util.DimenUtils

/**
 * The health card of the platform view: the date and pillars of a moment, its two-hour period with
 * that period's advice, and the clock's digits.
 */
class TwelveHourViewModel2 {

    private var solarDate = ""
    private var solarDay = ""
    private var lunarDate = ""
    /**
     * The four pillars in order: year, month, day, hour.
     */
    private val bazi = arrayOf("", "", "", "")
    private var rangeIndex = 0
    private var timeRange: String? = null
    private var suitable: String? = null
    private var desc: String? = null
    private var timeImage = ""
    private var hour: String? = null
    private var minute: String? = null
    private var second: String? = null

    fun setSolarDate(value: String) { solarDate = value }
    fun setSolarDay(value: String) { solarDay = value }
    fun setLunarDate(value: String) { lunarDate = value }
    fun setBaziYear(value: String) { bazi[0] = value }
    fun setBaziMonth(value: String) { bazi[1] = value }
    fun setBaziDay(value: String) { bazi[2] = value }
    fun setBaziHour(value: String) { bazi[3] = value }
    /**
     * The period's index, read back through hourIndex().
     */
    fun setRangeIndex(value: Int) { rangeIndex = value }
    fun setTimeRange(value: String) { timeRange = value }
    fun setSuitable(value: String) { suitable = value }
    fun setDesc(value: String) { desc = value }
    fun setTimeImage(value: String) { timeImage = value }
    fun setHour(value: String) { hour = value }
    fun setMinute(value: String) { minute = value }
    fun setSecond(value: String) { second = value }

    /**
     * hourImage() returns the timeImage string, not a decoded bitmap.
     */
    fun hourImage(): String = timeImage
    fun hourIndex(): Int = rangeIndex
    fun timeRange(): String? = timeRange
    /**
     * advice() returns what setSuitable stored, and content() returns what setDesc stored; the
     * getter names differ from the setters'.
     */
    fun advice(): String? = suitable
    fun content(): String? = desc
    fun hourText(): String? = hour
    fun minuteText(): String? = minute
    fun secondText(): String? = second

    fun ringBitmap(): Bitmap? = ring
    fun centerBitmap(): Bitmap? = center

    /**
     * Each bitmap is decoded once, on first use, and shared by every instance of the class.
     */
    companion object {
        private val ring by lazy { DimenUtils.decodeBitmap(R.drawable.twelve_hour_current_hour_bg) }
        private val center by lazy { DimenUtils.decodeBitmap(R.drawable.twelve_hour_dian_icon) }
    }
}
