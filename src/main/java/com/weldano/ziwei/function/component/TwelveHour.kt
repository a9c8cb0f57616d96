/*
 * Builds two Compose cards from a TwelveHourViewModel: a clock card and a date card. Each field is
 * read through observeValueOr, and the hardcoded text after `?:` appears when that chain yields
 * null, for example when no model is passed. In the clock card, Countdown ticks from the
 * milliseconds elapsed since local midnight. It hands the two-digit hour, minute and second both
 * to the on-screen digits and back into the model's hourLive, minuteLive and secondLive, and
 * reports each change of the hour text through onChanged. Below the time, a 301 dp dial image is
 * overlaid with a marker rotated 30 degrees per index and a centred icon. DateView lays out the
 * day, month, lunar date and four pillar items.
 */
package com.weldano.ziwei.function.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.weldano.ziwei.R
import com.weldano.ziwei.function.viewmodel.TwelveHourViewModel
import kotlinx.coroutines.delay
import oms.mmc.compose.fast.ext.observeValueOr
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * The top surface rounds only its upper corners and the bottom surface only its lower ones, so
 * with the stretched image between them the three read as one card.
 */
@Composable
fun TwelveHourView(modifier: Modifier = Modifier, model: TwelveHourViewModel? = null, onChanged: (() -> Unit)? = null) {
    Column(modifier) {
        Surface(modifier = Modifier
            .wrapContentWidth()
            .height(54.5.dp), shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp), color = Color(0xffffffff)) {

            // The trailing lambda runs only when the hour text changes, so callers are notified
            // about once an hour rather than every tick.
            twelveHourTimeRow(model) {
                onChanged?.invoke()
            }

        }

        Image(
            painter = painterResource(id = R.drawable.twelve_hour_line_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp),
            contentScale = ContentScale.FillBounds
        )


        Surface(modifier = Modifier, shape = RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp), color = Color(0xffffffff)) {

            twelveHourCard(model)

        }

    }



}


@Composable
private fun twelveHourTimeRow(model: TwelveHourViewModel?,onChanged: (() -> Unit)) {


    Row(verticalAlignment = Alignment.CenterVertically) {
        Spacer(Modifier.width(15.dp))

        Text(
            text = "北京时间：", color = Color(0xff333333), fontSize = 15.sp, fontWeight = FontWeight(
                700
            )
        )

        // A weighted spacer takes all leftover width, which pushes the time digits against the
        // right-hand 15 dp margin.
        Spacer(Modifier.fillMaxWidth().weight(1f))



        val hour = model?.hourLive?.observeValueOr("")
        val minute = model?.minuteLive?.observeValueOr("")
        val second = model?.secondLive?.observeValueOr("")

        // When there is no model, each of the three chains is null and fixed digits are shown;
        // with a model, the observed text is used.
        SolarTimeView(hour ?: "00")
        MaoHaoView()
        SolarTimeView(minute ?: "05")
        MaoHaoView()
        SolarTimeView(second ?: "22")


        Spacer(Modifier.width(15.dp))

    }

    // Countdown recomposes this lambda on every tick. Each call writes the current digits into the
    // model, so the values observed above follow the clock.
    Countdown { h, minuteText, s ->

        model?.hourLive?.value = h
        model?.minuteLive?.value = minuteText
        model?.secondLive?.value = s


        // curHour is remembered with the first hour text seen, so onChanged does not fire on the
        // first composition. It fires only when a later tick brings a different value, for example
        // "11" changing to "12".
        var curHour by remember {
            mutableStateOf(h)
        }

        if (curHour != h){
            curHour = h

            onChanged.invoke()
        }

    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun twelveHourCard(model: TwelveHourViewModel?){
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(6.dp))

        val imageUrl = model?.timeImage?.observeValueOr("")
        val url = imageUrl ?: "https://img.example/image/118b61fa80ff66.webp"

        // The index decides the marker's rotation in rotatingImage. The fallback of 12 gives 12 ×
        // 30 = 360 degrees, the same position as 0.
        val shiChenIndex = model?.rangeIndex?.observeValueOr(1)
        val index = shiChenIndex ?:12

        GlideImage(model = url,
            contentDescription = null,
            modifier = Modifier
                .size(301.dp)
                .drawWithContent {
                    rotatingImage(model, index)
                }
        )

        Spacer(modifier = Modifier.height(23.5.dp))

        Row(verticalAlignment = Alignment.Top) {

            Spacer(Modifier.width(15.dp))

            val shiChenText = model?.rangeText?.observeValueOr("")
            val ziText = shiChenText ?: "子时（23:00-01:00）"
            Text(
                text = ziText, color = Color(0xff333333), fontSize = 15.sp
            )

            Spacer(Modifier.fillMaxWidth().weight(1f))

            val yangBu = model?.suitable?.observeValueOr("")

            val yangBuText = yangBu ?: "养胆排队，应入睡"

            Text(
                text = yangBuText,
                color = colorResource(R.color.base_theme_color),
                fontSize = 15.sp,
                fontWeight = FontWeight(700)
            )
            Spacer(Modifier.width(15.dp))

        }

        Spacer(modifier = Modifier.height(17.dp))


        val todayText = model?.desc?.observeValueOr("")
        val tip = todayText ?: "子时开一天。当令经为胆，阴阳始转换。千万莫熬夜，最好熟睡眠。胆清精神足，脾胃才舒服。且看少白头，无非胆不足。呼吸小归根，睡眠大归根。此辰睡一觉，胜似至宝药。"

        // The background is applied between the two paddings. The outer 15 dp insets the grey
        // rounded box from the card edges, and the inner 10 dp keeps the text off the box border.
        Text(
            text = tip,
            Modifier
                .padding(horizontal = 15.dp, vertical = 0.dp)
                .fillMaxWidth()
                .background(Color(0xfff5f5f5), shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 10.dp, bottomStart = 10.dp))
                .padding(10.dp)
                ,
            color = Color(0xff333333), fontSize = 14.sp
        )

        Spacer(modifier = Modifier.height(15.dp))
    }
}

/**
 * The dial content is drawn first, and both bitmaps are painted over it. The centre point is half
 * the draw size, for example (150.5 dp, 150.5 dp) for the 301 dp image.
 */
private fun ContentDrawScope.rotatingImage(model: TwelveHourViewModel?,
                                   shiChenIndex: Int){

    drawContent()

    val imageWidth = size.width / 2
    val imageHeight = size.height / 2


    model?.currentHourBg?.let {
        // The marker is placed horizontally centred and 9 dp from the top, then rotated about the
        // centre by 30 degrees per index. Index 3 turns it 90 degrees, which is the right-hand
        // side of the dial.
        rotate(30 * shiChenIndex.toFloat() , Offset(imageWidth, imageHeight)) {
            drawImage(it.asImageBitmap(), Offset(imageWidth - it.width / 2f, 9.dp.toPx()))
        }
    }

    model?.dianIcon?.let {
        // The icon is centred on the dial and is not rotated.
        drawImage(it.asImageBitmap(), Offset(imageWidth - it.width / 2f, imageHeight - it.height / 2f))
    }
}



/**
 * Emits the time of day as three zero-padded strings and keeps recomposing itself through the
 * LaunchedEffect below.
 */
@Composable
fun Countdown(content: @Composable (h: String, minute: String, s: String) -> Unit) {

    // Start of the local day is captured once per composition; the hour is taken modulo 24 below,
    // so after midnight the clock reads 00 again.
    val todayMillis = remember {
        //        获取今天开始的时间
        val today = Calendar.getInstance()
        val startOfToday = GregorianCalendar(
            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH),
            today.get(Calendar.DAY_OF_MONTH),
            0,
            0,
            0
        )
        return@remember mutableStateOf<Long>(startOfToday.timeInMillis)
    }
    //    今天零点到现在的时间差
    val currentTime = remember {
        return@remember mutableStateOf<Long>(System.currentTimeMillis() - todayMillis.value)
    }


    val isFirst = remember {
        return@remember mutableStateOf(true)
    }

    // Worked example: 45,296,789 ms after midnight is 45,296 whole seconds. That gives second 56
    // and 754 total minutes, so minute 34 and hour 12, which are emitted as "12", "34" and "56".
    val second = currentTime.value / 1000 % 60 //当前分钟内的秒数

    // Splitting each value into tens and ones digits keeps every string two characters long, so 7
    // seconds becomes "07".
    val second1 = second / 10
    val second2 = second % 10


    val minute = currentTime.value / 1000 / 60 % 60

    val totalMinutes = currentTime.value / 1000 / 60
    val minuteTens = minute / 10
    val minuteOnes = minute % 10

    // Whole hours since midnight, modulo a day.
    val hour = totalMinutes / 60 % 24

    val hourTens = hour / 10
    val hourOnes = hour % 10


    content("$hourTens$hourOnes", "$minuteTens$minuteOnes", "$second1$second2")


    // Keying the effect on currentTime.value makes the final assignment restart it. Each run
    // waits, stores a new elapsed time, and so schedules the next run.
    LaunchedEffect(currentTime.value) {
        val realTime: Long
        //        第一次进入时的校准
        if (isFirst.value) {
            // On the first run the wait is the millisecond part of the wall clock plus 250, which
            // is always between 250 and 1249 ms.
            realTime = System.currentTimeMillis() % 1000 + 250
            isFirst.value = false
        } else {
            // Afterwards this equals the time elapsed since currentTime was last stored, plus 250.
            // For example, 5 ms after the last update it gives 255.
            realTime =
                -((currentTime.value - (System.currentTimeMillis() - todayMillis.value))) + 250
        }

        // Any computed wait outside 1 to 1250 ms, such as a negative one after the clock moves
        // backwards, is replaced by a plain 250 ms delay.
        if (realTime in 1..1250) {
            delay(realTime)
        } else {
            delay(250)
        }
        // The elapsed time is measured from the start of day remembered at first composition, not
        // recomputed per tick.
        currentTime.value = System.currentTimeMillis() - todayMillis.value

    }
}




@Composable
fun DateView(modifier: Modifier = Modifier, model: TwelveHourViewModel? = null){

    Surface(modifier = modifier,shape = RoundedCornerShape(10.dp), color = Color(0xffffffff)) {

        dateViewContent(model)

    }

}


@Composable
private fun dateViewContent(model: TwelveHourViewModel?){

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp), verticalAlignment = Alignment.CenterVertically
    ) {

        Spacer(Modifier.width(15.dp))

        val bigHour = model?.solarDay?.observeValueOr("")
        val bigHourText = bigHour ?: "30"

        Text(
            text = bigHourText, color = Color(0xff333333), fontSize = 50.sp, fontWeight = FontWeight(
                700
            )
        )

        Spacer(Modifier.width(10.dp))
        Column {
            val yearMonth = model?.solarDate?.observeValueOr("")

            val yearMonthText = yearMonth ?: "2023/06"

            // Box children stack in order, so the gradient bar is drawn first and the year/month
            // text sits over it. Both are aligned to the bottom centre.
            Box(contentAlignment = Alignment.BottomCenter) {
                Box(modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xffd7a161), Color(0xffffdaae)
                            )

                        ), shape = RoundedCornerShape(4.dp)
                    )
                    .size(60.dp, 8.dp))
                Text(
                    text = yearMonthText,
                    color = Color(0xff333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(700)
                )
            }


            val lunarDate = model?.lunarDate?.observeValueOr("")

            val lunarDateText = lunarDate ?: "四月二十"

            Text(

                text = lunarDateText,
                modifier = Modifier
                    .padding(top = 2.dp)
                    .wrapContentSize(),
                color = Color(0xff555555),
                fontSize = 15.sp,
                fontWeight = FontWeight(700)
            )
        }

        Spacer(Modifier.fillMaxWidth().weight(1f))

        Row(verticalAlignment = Alignment.Top) {
            // Items 0 to 3 show the year, month, day and hour pillars in that order. Only the last
            // item gets zero padding, so the row ends flush before the 27 dp spacer.
            repeat(4) {
                var text = ""
                var padding = 10.dp
                when(it) {
                    0 -> {
                        text = "年"
                        val yearGanZhi = model?.yearPillar?.observeValueOr("")
                        padding = 10.dp
                        val ganZhi = yearGanZhi ?: "癸卯"
                        HuangLiDateItem(text, ganZhi, padding)
                    }
                    1 -> {
                        text = "月"
                        val yearGanZhi = model?.monthPillar?.observeValueOr("")
                        padding = 10.dp
                        val ganZhi = yearGanZhi ?: "戌午"
                        HuangLiDateItem(text, ganZhi, padding)
                    }
                    2 -> {
                        text = "日"
                        val yearGanZhi = model?.dayPillar?.observeValueOr("")
                        padding = 10.dp
                        val ganZhi = yearGanZhi ?: "丙申"
                        HuangLiDateItem(text, ganZhi, padding)
                    }
                    3 -> {
                        text = "时"
                        val yearGanZhi = model?.hourPillar?.observeValueOr("")
                        padding = 0.dp
                        val ganZhi = yearGanZhi ?: "丁酉"
                        HuangLiDateItem(text, ganZhi, padding)
                    } else -> {
                    text = "年"
                    val yearGanZhi = model?.yearPillar?.observeValueOr("")
                    padding = 10.dp
                    val ganZhi = yearGanZhi ?: "癸卯"
                    HuangLiDateItem(text, ganZhi, padding)
                }


                }
                
                
            }
        }
        Spacer(Modifier.width(27.dp))
    }

}
