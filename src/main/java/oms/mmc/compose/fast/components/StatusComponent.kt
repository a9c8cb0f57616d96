/*
 * Shows a full-size, centered status placeholder with an icon, a message picked from a numeric
 * status code and, for error or empty states, an optional tappable refresh label. Status 0 means
 * loading, 1 means error and 2 means no data. The caller owns the status and decides what a tap
 * does through the callback.
 */
package oms.mmc.compose.fast.components

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import oms.mmc.compose.fast.ext.clickable
import oms.mmc.compose.fast.ext.textSize
import oms.mmc.composefastapp.R

@Preview
@Composable
fun previewStatusLayout() {
    statusLayout(Modifier.fillMaxWidth(), 0)
}

@Composable
fun statusLayout(
    modifier: Modifier,
    status : Int=0,
    isShowBtn:Boolean = true,
    clickCallback:(() -> Unit)? = null
) {
    // The column fills the given modifier on both axes and centers its children both ways, so the
    // placeholder sits mid-screen.
    Column(
        modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        Arrangement.Center,
        Alignment.CenterHorizontally,

        ) {
        var showText = ""
        var showBtnText = ""
        // A status outside 0..2 skips this whole block, leaving the column empty with no icon or
        // text.
        if (status in 0..2) {
            when (status) {
                0 -> {
                    showText = "正在加载......"
                    showBtnText = ""
                }
                1 -> {
                    showText = "出错了～"
                    showBtnText = "刷新"
                }
                2 -> {
                    showText = "没有数据～"
                    showBtnText = "刷新"
                }
            }
            Image(
                painter = painterResource(id = R.drawable.compose_base_empty_icon),
                contentDescription = ""
                )
            Text(text = showText, modifier = Modifier.padding(top = 5.dp), color = Color(0xff333333),fontSize = textSize(14f))
            // Status 0 never shows the button, so its empty label is never drawn; isShowBtn set to
            // false hides it for statuses 1 and 2 as well.
            if (status!=0 && isShowBtn){
                Text(
                    text = showBtnText,
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .background(Color(0xffd2d2d2), RoundedCornerShape(20.dp))
                        .padding(start = 20.dp, top = 3.dp, end = 20.dp, bottom = 3.dp)
                        .clickable {
                            // A null callback makes the tap do nothing.
                            clickCallback?.invoke()
                        },
                    color = Color(0xff333333),
                    fontSize = textSize(14f)
                )
            }

        }

    }
}
