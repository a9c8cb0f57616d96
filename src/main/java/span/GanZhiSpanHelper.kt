/*
 * Joins the values of a stem bean and a branch bean into one SpannableString and colours each
 * value's character range. A bean's own colour string wins. Otherwise the value is looked up as a
 * stem, then as a branch, in LunarUtil's five-element tables, and that element's entry in COLORS
 * is used.
 */
package span

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.nlf.calendar.util.LunarUtil
import com.velviria.bountycommunity.bazi.bean.SingleValueBean

/**
 * Stems and branches as text coloured by their five elements (木 green, 火 red, 土 brown, 金 gold,
 * 水 blue); a value's own colour, when it has one, wins.
 */
object GanZhiSpanHelper {

    private val COLORS = mapOf("木" to "#2E9B4A", "火" to "#D9372B", "土" to "#A0692B", "金" to "#D4A017", "水" to "#2F6FD0")

    /** tgdz: [0] the stem, [1] the branch; newLine puts the branch under the stem. */
    fun toDiZhiSpannableString(tgdz: List<SingleValueBean>, newLine: Boolean): SpannableString {
        // Null values count as empty strings, so the offsets below match the joined text.
        val values = tgdz.map { it.value ?: "" }
        val span = SpannableString(values.joinToString(if (newLine) "\n" else ""))
        var start = 0
        tgdz.forEachIndexed { i, bean ->
            val value = values[i]
            // A value that is neither a stem nor a branch, and has no colour of its own, ends at
            // COLORS[null] and stays uncoloured.
            val color = bean.color ?: COLORS[LunarUtil.WU_XING_GAN[value] ?: LunarUtil.WU_XING_ZHI[value]]
            if (color != null && value.isNotEmpty()) {
                span.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, start + value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The offset also skips the separator. With newLine, "甲" and "子" give the text "甲\n子",
            // with spans 0..1 and 2..3.
            start += value.length + if (newLine) 1 else 0
        }
        return span
    }
}
