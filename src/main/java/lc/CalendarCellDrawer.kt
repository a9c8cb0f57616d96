/*
 * Each method gets the cell's bounds and the day's data; only the background takes a corner
 * radius, and only the text takes an x, y to draw at.
 */
package lc

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import hc.CalendarDay

/** Draws the parts of a month grid's day cell, in order: background, decoration, text, corner mark. */
interface CalendarCellDrawer {
    fun drawBackground(canvas: Canvas, rect: Rect, radius: Float, paint: Paint, data: CalendarDay)

    fun drawDecoration(canvas: Canvas, rect: Rect, paint: Paint, data: CalendarDay)

    fun drawCornerMark(canvas: Canvas, rect: Rect, paint: Paint, data: CalendarDay)

    fun drawText(canvas: Canvas, rect: Rect, x: Float, y: Float, paint: Paint, data: CalendarDay)
}
