/*
 * Opens TwelveHourActivity with StandInServer running and checks its view model against the lunar
 * library's reading of the current GMT+8 time: the day pillar, the period name and the period
 * index.
 */
package com.weldano.ziwei.function

import com.nlf.calendar.Solar
import com.weldano.ziwei.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TwelveHourActivityTest {

    @Test
    fun showsTheCurrentPeriodAndPillarsFromTheServer() {
        StandInServer.start()
        Robolectric.buildActivity(TwelveHourActivity::class.java).setup().use {
            val model = it.get().viewModel
            // The range text is empty until the server's answer is applied, so it serves as the
            // ready signal.
            await("health card") { model.rangeText.value!!.isNotEmpty() }
            val now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
            val lunar = Solar.fromCalendar(now).lunar
            assertEquals(lunar.eightChar.day, model.dayPillar.value)
            // Only the text before the full-width parenthesis is compared, the period name such as
            // 午时.
            assertEquals(lunar.timeZhi + "时", model.rangeText.value!!.substringBefore("（"))
            // Hours 0 and 23 give slot 0; 11 and 12 both give 6.
            assertEquals((now.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12, model.rangeIndex.value)
        }
    }
}
