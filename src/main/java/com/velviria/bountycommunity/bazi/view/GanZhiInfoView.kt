/*
 * Draws one bold value, optionally coloured through an HTML font tag, and beside it a vertical
 * column of smaller sub-value strings. setContent and the two setters rebuild the text through
 * updateText, while onDraw lays out the column at draw time. When the column is taller than the
 * view, onDraw stores contentHeight and requests layout. onMeasure then keeps the measured height
 * at least that tall, so the view grows on the pass after the first draw.
 */
package com.velviria.bountycommunity.bazi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.velviria.bountycommunity.bazi.bean.SingleValueBean
import util.DimenUtils
import oms.mmc.util.ChineseConverter

class GanZhiInfoView(context: Context, set: AttributeSet?) : AppCompatTextView(context, set) {

    private var valueBean: SingleValueBean? = null
    private var italic = false
    private var subValueBeans: List<SingleValueBean>? = null
    private var contentHeight: Float = 0f

    private val defaultMode: Int = 1
    private var displayMode: Int = defaultMode

    private var needColor: Boolean = true

    private val shenShaPaint = Paint()

    init {
        typeface = Typeface.DEFAULT_BOLD
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
        gravity = Gravity.CENTER_HORIZONTAL
        setTextColor(Color.parseColor("#333333"))
        // Sub values are drawn at half the main text size, read after the 21sp size has been
        // applied.
        shenShaPaint.textSize = getPaint().textSize / 2f
        shenShaPaint.color = Color.parseColor("#333333")
        shenShaPaint.isAntiAlias = true
    }

    private fun getNormalContentStr(): String {
        return if (valueBean != null) {
            if (needColor) {
                "<font color='${valueBean!!.color}'>${valueBean!!.value}</font>"
            } else {
                valueBean?.value ?: ""
            }
        } else {
            ""
        }
    }

    private fun getShenShaStr(): List<String>? {
        // A null subValue becomes an empty string, which still takes a slot and its following gap
        // in the column.
        return subValueBeans?.map { it.subValue ?: "" }
    }

    fun setContent(gz: SingleValueBean, subBeans: List<SingleValueBean>? = null) {
        valueBean = gz
        subValueBeans = subBeans
        updateText()
    }

    fun updateText() {
        val contentStr = getNormalContentStr()
        // API 24 and later pass the explicit legacy flag; older releases use the single-argument
        // overload.
        text = if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(contentStr, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(contentStr)
        }
    }

    fun getValueStr(): String {
        return ChineseConverter.simpleToCompl(valueBean?.value ?: "")
    }

    override fun onDraw(canvas: Canvas?) {
        if (displayMode == defaultMode) {
            canvas ?: return
            val strList = getShenShaStr()
            if (!strList.isNullOrEmpty()) {
                val bounds = Rect()
                var maxShenShaWidth = 0
                // Largest per-character width, found by integer division: strings 30px wide with 2
                // characters and 12px wide with 1 give 15, while maxShenShaWidth becomes 30.
                var singleShenShaWidth = 0
                strList.forEach {
                    shenShaPaint.getTextBounds(it, 0, it.length, bounds)
                    if (bounds.width() > maxShenShaWidth) {
                        maxShenShaWidth = bounds.width()
                    }
                    if (it.isNotEmpty()) {
                        val width = bounds.width() / it.length
                        if (width > singleShenShaWidth) {
                            singleShenShaWidth = width
                        }
                    }
                }
                val dis = DimenUtils.toPx(5f)
                // Shift the main text left to make room for the column drawn beside it
                canvas.translate(-(maxShenShaWidth / 2 + dis), 0f)
                // The translation is never undone, so the column below is drawn in the same
                // shifted coordinates.
                super.onDraw(canvas)

                var nextHeight = paddingTop + dis
                // The column starts dis/2 right of centre, and each string is offset a further
                // singleShenShaWidth.
                var nextWidth = width / 2f + dis / 2
                var newHeight = height + paddingBottom
                strList.forEachIndexed { index, str ->
                    shenShaPaint.getTextBounds(str, 0, str.length, bounds)
                    // The y coordinate is a baseline placed one text-bounds height below the
                    // running top, so each string hangs from nextHeight.
                    canvas.drawText(
                        str,
                        0,
                        str.length,
                        nextWidth + singleShenShaWidth,
                        nextHeight + bounds.height(),
                        shenShaPaint
                    )
                    nextHeight += bounds.height()
                    // Gaps go between entries only: with paddingTop 0, dis 10 and two strings 20px
                    // tall, the baselines are 30 and 60 and newHeight is 60 plus paddingBottom.
                    if (index < strList.size - 1) {
                        nextHeight += dis
                    }
                    newHeight = (nextHeight + paddingBottom).toInt()
                }
                // The view only grows here; a shorter column never shrinks it.
                if (newHeight > height) {
                    contentHeight = newHeight.toFloat()
                    height = newHeight
                    requestLayout()
                }
            } else {
                super.onDraw(canvas)
            }
        } else {
            super.onDraw(canvas)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (displayMode == defaultMode && contentHeight != 0f) {
            // On the first measure height is still 0, so the stored height only takes effect after
            // a layout has happened.
            if (height > 0) {
                val bestHeight = contentHeight.toInt().coerceAtLeast(height)
                setMeasuredDimension(measuredWidth, bestHeight)
            }

        }
    }

    fun setIsNeedColor(needColor: Boolean) {
        // Both setters act only on a real change, which avoids needless text rebuilds or redraws.
        if (needColor != this.needColor) {
            this.needColor = needColor
            updateText()
        }
    }

    fun setIsNeedItalic(italic: Boolean) {
        if (italic != this.italic) {
            this.italic = italic
            if (italic) {
                setTypeface(null, Typeface.BOLD_ITALIC)
            } else {
                typeface = Typeface.DEFAULT_BOLD
            }
            invalidate()
        }
    }
}
