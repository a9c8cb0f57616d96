/*
 * Returns a composable that first writes the given hour, minute and second strings into the view
 * model. It then shows each text read back from the view model in a SolarTimeView, with a
 * MaoHaoView between them. A null read-back falls back to a fixed literal.
 */
package com.weldano.ziwei.function.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.weldano.ziwei.function.viewmodel.TwelveHourViewModel2

fun twelveHourViewFlutterContent(
    viewModel: MutableState<TwelveHourViewModel2>,
): @Composable (hour: String, minute: String, second: String) -> Unit = { hour, minute, second ->
    viewModel.value.setHour(hour)
    viewModel.value.setMinute(minute)
    viewModel.value.setSecond(second)
    SolarTimeView(viewModel.value.hourText() ?: "00")
    MaoHaoView()
    SolarTimeView(viewModel.value.minuteText() ?: "05")
    MaoHaoView()
    SolarTimeView(viewModel.value.secondText() ?: "22")
}
