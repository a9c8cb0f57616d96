/*
 * A centered popup for picking a date and time, with a choice between solar and lunar display.
 * InitView stacks three parts at a 290dp width: a title bar with a two-segment solar/lunar toggle,
 * a wrapped DatePickerView, and a cancel/confirm bar. Two remembered states connect them. The
 * lunar flag is written by the toggle and read by the picker to set its date type. The selected
 * Calendar starts as the constructor value and is replaced whenever the picker reports a change.
 * Either button dismisses the popup, but only confirm passes the lunar flag and the latest
 * Calendar to the constructor callback.
 */
package com.weldano.ziwei.function.oldhuangli.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.velviria.composedialog.core.CCenterPopupView
import com.weldano.ziwei.function.oldhuangli.ui.view.DatePickerView

import java.util.Calendar

import theme.AppColors
import theme.AppSurface

/**
 * The popup is built from a Context plus the initial Calendar and the result callback, so the lint
 * check for the standard View constructors is suppressed; the callback receives the lunar flag
 * first, then the chosen Calendar.
 */
@SuppressLint("ViewConstructor")
class DatePickerDialog(
    context: Context,
    var calendar: Calendar,
    var callback: (Boolean, Calendar) -> Unit
) : CCenterPopupView(context) {

    @Composable
    override fun InitView() {
        // False means solar, so the toggle starts on solar the first time the view is composed.
        val lunar = remember { mutableStateOf(false) }
        // Holds the constructor Calendar until the picker reports a change, so confirming without
        // touching the picker returns that same object.
        val calendarState = remember { mutableStateOf(calendar) }
        AppSurface {
            Column(
                modifier = Modifier.background(AppColors.surface()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Sets only the shared 290dp width; each child adds its own height.
                val height45 = Modifier.width(290.dp)

                TitleBarView(
                    modifier = height45,
                    selectedLunar = lunar.value,
                    callback = { lunar.value = it }
                )

                Box(modifier = Modifier.height(5.dp))

                // Gets the constructor calendar rather than calendarState; that value only seeds
                // the view once, because the factory runs a single time.
                DatePicker(
                    modifier = height45,
                    calendar = calendar,
                    dateLunar = lunar.value,
                    callback = { calendarState.value = it }
                )

                // dismiss runs before the callback for both buttons; on confirm, the values passed
                // are whatever the two states held at click time.
                BottomBarView(
                    modifier = height45,
                    callback = {
                        dismiss()
                        if (it) {
                            callback.invoke(lunar.value, calendarState.value)
                        }
                    }
                )
            }
        }
    }

    /**
     * Overrides the base popup's background corner value with 10dp.
     */
    override fun getBackGroundCorner(): Dp = 10.dp

    @Composable
    fun DatePicker(
        modifier: Modifier,
        calendar: Calendar,
        dateLunar: Boolean,
        callback: (Calendar) -> Unit
    ) {
        // 2 shows the lunar calendar, 1 the solar one
        val dateType = if (dateLunar) {
            2
        } else {
            1
        }
        val newModifier = modifier
            .height(120.dp)
            .background(color = AppColors.highlight())
        // The factory builds and seeds the view once; update runs on recomposition and reapplies
        // only the date type, so flipping the toggle changes the type on the existing view.
        AndroidView(
            factory = { ctx ->
                DatePickerView(ctx).apply {
                    // Calendar.MONTH is zero-based, hence the +1: a Calendar in March yields 2 and
                    // passes 3. The hour comes from the 24-hour HOUR_OF_DAY field.
                    setDateTime(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE)
                    )
                    setDateType(dateType)
                    // The three listener arguments are ignored and the view's solarDate is
                    // reported instead, whichever type is displayed; the callback used is the one
                    // captured at first composition.
                    setChangeListener { _, _, _ ->
                        callback(solarDate)
                    }
                }
            },
            modifier = newModifier,
            update = { view -> view.setDateType(dateType) }
        )
    }

    @Composable
    fun TitleBarView(
        modifier: Modifier,
        selectedLunar: Boolean,
        callback: (Boolean) -> Unit
    ) {
        val newModifier = modifier.height(45.dp)
        val leftShape = RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
        val rightShape = RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)

        // Two full-size Boxes overlap inside this one: the title aligns to the start and the
        // toggle to the end, each inset by 10dp.
        Box(
            modifier = newModifier,
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 10.dp),
                contentAlignment = Alignment.CenterStart
            )  {
                Text(
                    text = "选择日期",
                    color = AppColors.titleText(),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 10.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Segment colors invert with the selection. With solar selected (selectedLunar
                    // false), the solar segment is filled normalText with highlight text, and the
                    // lunar segment is filled highlight with normalText text; choosing lunar swaps
                    // them. Clicking this segment reports false, meaning solar.
                    val leftModifier = Modifier
                        .size(48.dp, 30.dp)
                        .fillMaxHeight()
                        .background(
                            color = if (selectedLunar) {
                                AppColors.highlight()
                            } else {
                                AppColors.normalText()
                            },
                            shape = leftShape
                        )
                        .border(width = 1.dp, color = AppColors.normalText(), shape = leftShape)
                        .clickable { callback(false) }
                    Box(
                        modifier = leftModifier,
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "公历",
                            color = if (!selectedLunar) {
                                AppColors.highlight()
                            } else {
                                AppColors.normalText()
                            },
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Mirrors the left segment with the rounded corners on the end side; clicking
                    // it reports true, meaning lunar.
                    val rightModifier = Modifier
                        .size(48.dp, 30.dp)
                        .fillMaxHeight()
                        .background(
                            color = if (!selectedLunar) {
                                AppColors.highlight()
                            } else {
                                AppColors.normalText()
                            },
                            shape = rightShape
                        )
                        .border(width = 1.dp, color = AppColors.normalText(), shape = rightShape)
                        .clickable { callback(true) }
                    Box(
                        modifier = rightModifier,
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "农历",
                            color = if (selectedLunar) {
                                AppColors.highlight()
                            } else {
                                AppColors.normalText()
                            },
                            fontSize = 15.sp
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun BottomBarView(modifier: Modifier, callback: (Boolean) -> Unit) {
        // Adds the 60dp height to the caller's width-only modifier.
        val height60 = modifier.height(60.dp)
        Box(
            modifier = height60,
            contentAlignment = Alignment.Center
        )  {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weight 1f on both halves splits the row evenly, so cancel and confirm each take
                // half of the 290dp. Cancel reports false, so InitView only dismisses.
                val leftModifier = Modifier
                    .weight(1f)
                    .height(60.dp)
                    .background(color = AppColors.surface())
                    .clickable { callback(false) }

                Box(
                    modifier = leftModifier,
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "取消",
                        color = AppColors.titleText(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // Confirm reports true, which makes InitView hand the lunar flag and the current
                // Calendar to the dialog's callback.
                val rightModifier = Modifier
                    .weight(1f)
                    .height(60.dp)
                    .background(color = AppColors.primary())
                    .clickable { callback(true) }

                Box(
                    modifier = rightModifier,
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "确认",
                        color = AppColors.normalText(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
