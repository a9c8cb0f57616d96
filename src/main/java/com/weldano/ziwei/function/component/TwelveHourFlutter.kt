/*
 * Compose building blocks for a date card and a panel for the current hour period.
 * CountdownFlutter runs its own clock: it remembers local midnight once, recomputes the
 * milliseconds since then on each tick, and passes two-digit hour, minute and second strings to a
 * slot the caller supplies. TwelveHourViewFlutter's header fills that slot with
 * twelveHourViewFlutterContent(viewModel). DateViewFlutter reads its day, date, lunar date and
 * four pillars from an optional TwelveHourViewModel and shows fixed sample text when there is
 * none; HuangLiDateItem lays out each pillar. TwelveHourViewFlutter and TwelveHourViewSimplify
 * read a MutableState holding TwelveHourViewModel2, key the dial's draw lambda on its hour index,
 * and show its range, advice and content text with fixed defaults when these are null.
 */
package com.weldano.ziwei.function.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.weldano.ziwei.R
import com.weldano.ziwei.function.viewmodel.TwelveHourViewModel
import com.weldano.ziwei.function.viewmodel.TwelveHourViewModel2

import java.util.Calendar
import java.util.GregorianCalendar

import kotlinx.coroutines.delay

import oms.mmc.compose.fast.ext.observeValueOr

/**
 * Calls content again on every tick with the current local time of day, and leaves all drawing to
 * the caller.
 */
@Composable
fun CountdownFlutter(content: @Composable (hour: String, minute: String, second: String) -> Unit) {
    // Local midnight of the day of first composition, remembered once. It is not recomputed after
    // the clock passes midnight, so elapsed time can go past 24 hours, which the % 24 below
    // handles.
    val todayTimeInMillis by remember {
        val calendar = Calendar.getInstance()
        val transformToday =
            GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0).timeInMillis
        mutableStateOf(transformToday)
    }

    // Milliseconds since that midnight. Each write from the effect below changes the
    // LaunchedEffect key, which cancels and restarts the effect, and this is what forms the tick
    // loop.
    var currentTime by remember { mutableStateOf(System.currentTimeMillis() - todayTimeInMillis) }
    // Marks the first effect run, which waits based on the wall-clock millisecond instead of the
    // time since the previous tick.
    var isFirst by remember { mutableStateOf(true) }

    // 将当天已过去的时间拆成两位数的时、分、秒
    val totalSeconds = currentTime / 1000
    val totalMinutes = totalSeconds / 60
    val secondOfMinute = totalSeconds % 60

    // % 24 keeps the hour in 0..23 once the view outlives the remembered day; for example, 25
    // elapsed hours shows as 01.
    val hours = totalMinutes / 60 % 24
    val hourTens = hours / 10
    val hourUnits = hours % 10
    val minuteTens = totalMinutes % 60 / 10
    val minuteUnits = totalMinutes % 60 % 10

    // Example: at 13:05:09.5 the elapsed time is 47109500 ms, so totalSeconds = 47109,
    // totalMinutes = 785, secondOfMinute = 9 and hours = 13. That gives "13", "05" and "09".
    val hour = "$hourTens$hourUnits"
    val minute = "$minuteTens$minuteUnits"
    val second1 = secondOfMinute / 10
    val second2 = secondOfMinute % 10
    val second = "$second1$second2"

    // content runs before the effect is launched, so the first frame already shows the time
    // computed from the initial state.
    content(hour, minute, second)

    LaunchedEffect(currentTime) {
        val d: Long
        if (isFirst) {
            isFirst = false
            // First run: d is the millisecond part of the epoch time, 0..999, so the wait is
            // 250..1249 ms.
            d = System.currentTimeMillis() % 1000L
        } else {
            // Later runs: d is how many milliseconds have passed since currentTime was sampled;
            // for example, 40 ms gives a wait of 290 ms.
            d = -(currentTime - (System.currentTimeMillis() - todayTimeInMillis))
        }
        // A wait outside 1..1250 ms, such as after a stall longer than a second, uses a plain 250
        // ms instead.
        if (d + 250L in 1L..1250L) {
            delay(d + 250L)
        } else {
            delay(250L)
        }
        // Writing the new elapsed time recomposes the caller and restarts this effect under the
        // new key.
        currentTime = System.currentTimeMillis() - todayTimeInMillis
    }

}

/**
 * 日期卡片：日、年月、农历日期及年月日时干支
 */
@Composable
fun DateViewFlutter(modifier: Modifier = Modifier, viewModel: TwelveHourViewModel? = null) {
    // Gap in dp, used after the day number and as the end padding of the first three pillar items.
    val horizontal_order_1_space = 10f
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = Color.White,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(15.dp))
            //日
            val data1 = viewModel?.solarDay?.observeValueOr("") ?: "30"
            Text(
                text = data1, color = Color(0xFF333333), fontSize = 50.sp, fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(horizontal_order_1_space.dp))

            //月份
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                // The Box aligns both children to the bottom centre and draws the 60 by 8 dp
                // gradient bar first, so the bar sits behind the lower edge of the date text like
                // an underline highlight.
                Box(contentAlignment = Alignment.BottomCenter) {
                    Box(
                        modifier = Modifier
                            .background(
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFFD7A161), Color(0xFFFFDAAE)
                                    )
                                ), RoundedCornerShape(4.dp)
                            )
                            .size(60.dp, 8.dp)
                    )
                    val data2 = viewModel?.solarDate?.observeValueOr("") ?: "2023/06"
                    Text(
                        text = data2, color = Color(0xFF333333), fontSize = 14.sp, fontWeight = FontWeight.Bold
                    )
                }

                val data3 = viewModel?.lunarDate?.observeValueOr("") ?: "四月二十"
                Text(
                    text = data3,
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .wrapContentSize(),
                    color = Color(0xFF555555),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The weighted spacer takes all leftover width and pushes the pillar group to the
            // right, just before the fixed 27 dp end margin.
            Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Four items in year, month, day, hour order. Only the last has zero end padding,
                // so the 10 dp gaps fall only between items.
                repeat(4) {
                    when (it) {
                        0 -> {
                            val data3 = viewModel?.yearPillar?.observeValueOr("") ?: "癸卯"
                            HuangLiDateItem("年", data3, end = horizontal_order_1_space.dp)
                        }

                        1 -> {
                            val data3 = viewModel?.monthPillar?.observeValueOr("") ?: "戌午"
                            HuangLiDateItem("月", data3, end = horizontal_order_1_space.dp)
                        }

                        2 -> {
                            val data3 = viewModel?.dayPillar?.observeValueOr("") ?: "丙申"
                            HuangLiDateItem("日", data3, end = horizontal_order_1_space.dp)
                        }

                        3 -> {
                            val data3 = viewModel?.hourPillar?.observeValueOr("") ?: "丁酉"
                            HuangLiDateItem("时", data3, end = 0.dp)
                        }

                        else -> {
                            val data3 = viewModel?.yearPillar?.observeValueOr("") ?: "癸卯"
                            HuangLiDateItem("年", data3, end = horizontal_order_1_space.dp)
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.width(27.dp))
        }
    }
}

@Preview
@Composable
fun DateViewPrevFlutter() {
    // Called with no view model, so every field shows its sample literal.
    DateViewFlutter()
}


/**
 * A label stacked above a value box and centred horizontally. end adds trailing padding so the
 * caller controls the spacing between items.
 */
@Composable
fun HuangLiDateItem(label: String, huangLi: String, end: Dp) {
    Column(
        modifier = Modifier
            .wrapContentSize()
            .padding(end = end), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = label,
            color = Color(0xFF333333),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        // The fixed 20 by 44 dp box is narrower than two 14 sp characters at normal font scale, so
        // a two-character value wraps into a vertical column. wrapContentHeight then centres that
        // text vertically inside the box.
        Text(
            modifier = Modifier
                .padding(top = 3.dp)
                .size(20.dp, 44.dp)
                .background(Color(0xFFF9F4ED), RoundedCornerShape(10.dp))
                .wrapContentHeight(),
            text = huangLi,
            color = Color(0xFF333333),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }

}

@Composable
fun MaoHaoView() {
    // A bold colon with no parameters and no state.
    Text(
        text = ":",
        color = Color(0xFFBD5C45),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}


@Composable
fun SolarTimeView(solarHour: String) {
    // Draws solarHour in a fixed 24 dp rounded square with 5 dp of spacing on each side.
    // TextAlign.Center centres it horizontally only; there is no wrapContentHeight here, so the
    // text sits at the top of the square.
    Text(
        modifier = Modifier
            .padding(horizontal = 5.dp)
            .size(24.dp)
            .background(Color(0xFFF9F4ED), RoundedCornerShape(4.dp)),
        text = solarHour,
        color = colorResource(id = R.color.base_theme_color),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

/**
 * 十二个时辰
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun TwelveHourViewFlutter(modifier: Modifier = Modifier, viewModel: MutableState<TwelveHourViewModel2>, callback: (() -> Unit)? = null) {
    // Corner radius in dp. The header rounds only its top corners and the body only its bottom
    // corners, so with the divider image between them the three read as one card.
    val corner = 10f

    Column(
        modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        //头部
        Surface(
            modifier = Modifier
                .wrapContentWidth()
                .height(54.5.dp),
            shape = RoundedCornerShape(topStart = corner.dp, topEnd = corner.dp), color = Color.White
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(15.dp))
                Text(
                    text = "北京时间：", color = Color(0xFF333333), fontSize = 15.sp, fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
                // twelveHourViewFlutterContent(viewModel) supplies the slot that receives the
                // hour, minute and second strings. The tick state lives inside CountdownFlutter.
                CountdownFlutter(twelveHourViewFlutterContent(viewModel))
            }
        }
        // Stretched with FillBounds to full width and 24 dp high, ignoring the image's aspect
        // ratio.
        Image(
            painter = painterResource(id = R.drawable.twelve_hour_line_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp),
            contentScale = ContentScale.FillBounds,
        )
        Surface(
            shape = RoundedCornerShape(bottomEnd = corner.dp, bottomStart = corner.dp),
            color = Color.White

        ) {
            Column(
                modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(6.dp))
                viewModel.value.hourImage()
                // The current hour index. The index and the state holder are the remember keys
                // below, so the draw lambda from twelveHourViewFlutterDraw is rebuilt only when
                // one of them changes.
                val data = viewModel.value.hourIndex()

                GlideImage(
                    model = R.drawable.tool_yssz, contentDescription = null, modifier = Modifier
                        .size(301.dp)
                        .drawWithContent(remember(viewModel, data) {
                            twelveHourViewFlutterDraw(viewModel, data)
                        })
                )

                Spacer(modifier = Modifier.height(23.5.dp))
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {

                    Spacer(modifier = Modifier.width(15.dp))

                    // Range, advice and content each fall back to fixed default text when the view
                    // model returns null.
                    val data1 = viewModel.value.timeRange() ?: "子时（23:00-01:00）"

                    Text(
                        text = data1, color = Color(0xFF333333), fontSize = 15.sp
                    )
                    // The weighted spacer pushes the advice text to the right edge, before the 15
                    // dp end margin.
                    Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
                    val data2 = viewModel.value.advice() ?: "养胆排队，应入睡"
                    Text(
                        text = data2, color = colorResource(id = R.color.base_theme_color), fontSize = 15.sp, fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(15.dp))
                }
                Spacer(modifier = Modifier.height(17.dp))
                val data1 = viewModel.value.content()
                    ?: "子时开一天。当令经为胆，阴阳始转换。千万莫熬夜，最好熟睡眠。胆清精神足，脾胃才舒服。且看少白头，无非胆不足。呼吸小归根，睡眠大归根。此辰睡一觉，胜似至宝药。"
                // Modifier order matters here. The first 15 dp padding is a margin outside the
                // grey rounded background, and the trailing 10 dp padding sits inside it around
                // the text.
                Text(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .fillMaxWidth()
                        .background(Color(0xFFF5F5F5), RoundedCornerShape(10.dp))
                        .padding(10f.dp),
                    text = data1, color = Color(0xFF333333), fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(15.dp))
            }
        }

    }
}

@Preview
@Composable
fun TwelveHourViewPrevFlutter() {
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun TwelveHourViewSimplify(modifier: Modifier = Modifier, viewModel: MutableState<TwelveHourViewModel2>) {
    // Same body as TwelveHourViewFlutter, minus the clock header and the divider image. It still
    // rounds only the bottom corners.
    val corner = 10f

    Column(
        modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Surface(
            shape = RoundedCornerShape(bottomEnd = corner.dp, bottomStart = corner.dp), color = Color.White

        ) {
            Column(
                modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(6.dp))
                viewModel.value.hourImage()
                // Keys the remembered twelveHourViewSimplifyDraw lambda on the state holder and
                // this index, as the full view does.
                val data = viewModel.value.hourIndex()
                GlideImage(
                    model = R.drawable.tool_yssz, contentDescription = null, modifier = Modifier
                        .size(301.dp)
                        .drawWithContent(remember(viewModel, data) {
                            twelveHourViewSimplifyDraw(viewModel, data)
                        })
                )
                Spacer(modifier = Modifier.height(23.5.dp))
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    Spacer(modifier = Modifier.width(15.dp))

                    // Falls back to the same default strings as the full view when a value is
                    // null.
                    val data1 = viewModel.value.timeRange() ?: "子时（23:00-01:00）"

                    Text(
                        text = data1, color = Color(0xFF333333), fontSize = 15.sp
                    )
                    Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
                    val data2 = viewModel.value.advice() ?: "养胆排队，应入睡"
                    Text(
                        text = data2, color = colorResource(id = R.color.base_theme_color), fontSize = 15.sp, fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(15.dp))
                }
                Spacer(modifier = Modifier.height(17.dp))
                val data1 = viewModel.value.content()
                    ?: "子时开一天。当令经为胆，阴阳始转换。千万莫熬夜，最好熟睡眠。胆清精神足，脾胃才舒服。且看少白头，无非胆不足。呼吸小归根，睡眠大归根。此辰睡一觉，胜似至宝药。"
                // Uses the same margin, background and inner padding order as the full view's
                // content text.
                Text(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .fillMaxWidth()
                        .background(Color(0xFFF5F5F5), RoundedCornerShape(10.dp))
                        .padding(10f.dp),
                    text = data1, color = Color(0xFF333333), fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(15.dp))
            }
        }

    }
}
