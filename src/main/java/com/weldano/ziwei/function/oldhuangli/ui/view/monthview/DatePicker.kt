/*
 * setDate is the one entry that changes the month. It stores the picked day, refreshes the holiday
 * map from the cache file, and rebuilds the cell list: leading blanks, then one CalendarDay per
 * date. Measuring, drawing and touch all index that list by position, seven cells to a row, and a
 * tap on a date goes back through setDate.
 */
package com.weldano.ziwei.function.oldhuangli.ui.view.monthview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.weldano.ziwei.function.oldhuangli.ui.view.monthview.cons.DPMode
import config.AppConfig
import dateutils.isSameDay
import hc.CalendarDay
import lc.CalendarCellDrawer
import pickeddate.PickedDate
import java.io.File
import java.util.Calendar

/**
 * A month grid (weeks from Sunday): each day's number, its lunar text and holiday marks through the
 * [CalendarCellDrawer], the picked day ringed. A tap picks a day (mode SINGLE or MULTIPLE).
 */
class DatePicker(context: Context) : View(context) {

    fun interface OnDatePickedListener {
        fun onDatePicked(date: PickedDate?, row: Int, column: Int)
    }

    private var mode = DPMode.SINGLE
    private var lunarDayDisplay = false
    private var todayDisplay = false
    private var todayHighlighted = false
    private var listener: OnDatePickedListener? = null
    private var decor: CalendarCellDrawer? = null
    private val picked = Calendar.getInstance()
    /**
     * Null entries are the blank cells before day 1 in the first week.
     */
    private var days: List<CalendarDay?> = emptyList()
    /**
     * The holiday file's last-modified time when it was read; -1 forces the first read.
     */
    private var holidayStamp = -1L
    private var holidays: Map<String, Boolean> = emptyMap()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val rowHeight = (56 * resources.displayMetrics.density).toInt()

    fun setMode(mode: DPMode) {
        this.mode = mode
    }

    fun setLunarDayDisplay(display: Boolean) {
        lunarDayDisplay = display
    }

    fun setTodayDisplay(display: Boolean) {
        todayDisplay = display
    }

    fun setOnDatePickedListener(listener: OnDatePickedListener) {
        this.listener = listener
    }

    fun setDPDecor(decor: CalendarCellDrawer) {
        this.decor = decor
    }

    fun highlightToday() {
        todayHighlighted = true
    }

    /** Shows the month of the day given (month 0-based) with that day picked. */
    fun setDate(year: Int, month: Int, day: Int) {
        picked.clear()
        picked.set(year, month, day)
        // Holidays load before the cells are built, because each CalendarDay is given the map.
        loadHolidays()
        val first = picked.clone() as Calendar
        first.set(Calendar.DAY_OF_MONTH, 1)
        // DAY_OF_WEEK counts from Sunday = 1, so a month starting on a Wednesday gets 3 blank
        // cells.
        val blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        days = List(blanks) { null } + List(first.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            val c = first.clone() as Calendar
            c.set(Calendar.DAY_OF_MONTH, it + 1)
            CalendarDay(c, holidays)
        }
        requestLayout()
        invalidate()
    }

    /** The holiday list the holiday manager keeps in the cache ("yyyy-MM-dd,name,work" lines). */
    private fun loadHolidays() {
        val file = File(context.cacheDir, "holiday_" + AppConfig.languageType + ".txt")
        // A missing file reports 0, so after one empty result the file is not read again until it
        // appears or changes.
        if (file.lastModified() == holidayStamp) return
        holidayStamp = file.lastModified()
        // Only lines with exactly three fields count. The date is the key and the third field is
        // read as a boolean ("true" in any case, else false); a later line for the same date wins.
        holidays = if (file.exists()) file.readLines().map { it.split(",") }.filter { it.size == 3 }
            .associate { it[0] to it[2].toBoolean() } else emptyMap()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is whole rows of cells: 3 blanks plus 31 days is 34 cells, and (34 + 6) / 7 =
        // 5 rows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (days.size + 6) / 7 * rowHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val cellWidth = width / 7
        val today = Calendar.getInstance()
        days.forEachIndexed { index, day ->
            if (day == null) return@forEachIndexed
            val rect = Rect(index % 7 * cellWidth, index / 7 * rowHeight, (index % 7 + 1) * cellWidth, (index / 7 + 1) * rowHeight)
            decor?.drawBackground(canvas, rect, rowHeight / 6f, paint, day)
            decor?.drawDecoration(canvas, rect, paint, day)
            val isToday = todayDisplay && isSameDay(day.calendar, today)
            // The ring is drawn for the picked day, or for today when today is both shown and
            // highlighted; today's colour wins when both fall on one cell.
            if (isSameDay(day.calendar, picked) || isToday && todayHighlighted) {
                paint.color = if (isToday) Color.parseColor("#BD5C45") else Color.parseColor("#C69B70")
                paint.style = Paint.Style.STROKE
                canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), Math.min(cellWidth, rowHeight) * 0.45f, paint)
                paint.style = Paint.Style.FILL
            }
            paint.color = Color.parseColor("#333333")
            paint.textSize = rowHeight * 0.3f
            canvas.drawText(day.calendar.get(Calendar.DAY_OF_MONTH).toString(), rect.exactCenterX(), rect.top + rowHeight * 0.45f, paint)
            if (lunarDayDisplay) {
                paint.color = Color.parseColor("#999999")
                paint.textSize = rowHeight * 0.2f
                decor?.drawText(canvas, rect, rect.exactCenterX(), rect.top + rowHeight * 0.78f, paint, day)
            }
            decor?.drawCornerMark(canvas, rect, paint, day)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // NONE returns false, so touches pass on to the views behind.
        if (mode == DPMode.NONE) return false
        if (event.action == MotionEvent.ACTION_UP && width > 0) {
            val row = (event.y / rowHeight).toInt()
            // Clamped to 6 because width / 7 truncates, and the leftover pixels at the right edge
            // would otherwise give column 7.
            val column = (event.x / (width / 7)).toInt().coerceAtMost(6)
            // A blank cell, or a row past the month, picks nothing but still consumes the touch.
            val day = days.getOrNull(row * 7 + column) ?: return true
            setDate(day.calendar.get(Calendar.YEAR), day.calendar.get(Calendar.MONTH), day.calendar.get(Calendar.DAY_OF_MONTH))
            // The listener gets a copy of the calendar, so changing it leaves the cell untouched.
            listener?.onDatePicked(PickedDate(day.calendar.clone() as Calendar), row, column)
        }
        // Returning true on ACTION_DOWN is what lets the view receive the later ACTION_UP.
        return true
    }
}
