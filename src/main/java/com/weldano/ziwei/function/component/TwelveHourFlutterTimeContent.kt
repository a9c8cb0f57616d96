package com.weldano.ziwei.function.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.weldano.ziwei.function.viewmodel.TwelveHourViewModel2

class TwelveHourFlutterTimeContent(
    private val viewModel: MutableState<TwelveHourViewModel2>,
) : @Composable (hour: String, minute: String, second: String) -> Unit {

    @Composable
    override fun invoke(hour: String, minute: String, second: String) {
        // Store all three values before reading any text, so the labels reflect this call's
        // arguments.
        viewModel.value.setHour(hour)
        viewModel.value.setMinute(minute)
        viewModel.value.setSecond(second)
        // A null text falls back to a fixed literal.
        solarTimeView(viewModel.value.hourText() ?: "00")
        maoHaoView()
        solarTimeView(viewModel.value.minuteText() ?: "05")
        maoHaoView()
        solarTimeView(viewModel.value.secondText() ?: "22")
    }
}
