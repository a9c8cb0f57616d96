/*
 * Draws one day's almanac card from an AlmanacData. The card lays out the dates and 干支 as header
 * text, then one Line row per sign. Each row has a label column and the day's value.
 */
package almanaccard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldano.ziwei.function.oldhuangli.module.almanac.data.AlmanacData

/** A day's almanac: date, lunar date and 干支, 宜 and 忌, and the rest of the day's signs. */
@Composable
fun AlmanacCard(modifier: Modifier, data: AlmanacData) {
    // White rounded card, 10dp corners, with 15dp inner padding around every row.
    Column(modifier.background(Color.White, RoundedCornerShape(10.dp)).padding(15.dp)) {
        Text("${data.solarStr} ${data.weekCNStr}", color = Color(0xFF333333), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text("${data.lunarStr} ${data.lunarYearStr} ${data.cyclicalMonthStr}月 ${data.cyclicalDayStr}日",
            color = Color(0xFF555555), fontSize = 14.sp)
        // The 宜 and 忌 entries come as one "#"-joined string; swapping "#" for spaces shows them
        // side by side. For example, a#b#c becomes a b c.
        Line("宜", data.yidata.toString().replace("#", " "), Color(0xFF4A9A5B))
        Line("忌", data.jidata.toString().replace("#", " "), Color(0xFFBD5C45))
        Line("冲煞", data.animalzcStr)
        Line("值神", data.huangdaoStr)
        Line("建除", data.jianChuStr)
        Line("星宿", data.xingXiuStr)
        Line("五行", data.nayinwuxingStr)
        // Both 彭祖 descriptions share one row, separated by a space.
        Line("彭祖", "${data.pzGanDesc} ${data.pzZhiDesc}")
        Line("吉神", "喜神${data.xishenfwStr} 财神${data.caishenfwStr} 贵神${data.guishenfwStr}")
    }
}

/**
 * Label in a fixed 40dp column so the values line up; only the label takes the row's colour, and
 * the value stays dark grey.
 */
@Composable
private fun Line(label: String, text: String?, color: Color = Color(0xFF333333)) {
    Row(Modifier.padding(top = 8.dp)) {
        Text(label, Modifier.width(40.dp), color = color, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // A null value shows as an empty row rather than being skipped.
        Text(text ?: "", color = Color(0xFF333333), fontSize = 14.sp)
    }
}
