/*
 * Checks the almanac screen and its parts under Robolectric. The activity's month grid is tapped
 * to pick a day, while the holiday list is fetched into the cache. Both color schemes are checked
 * for contrast between text and its container. The date wheels are driven directly to check the
 * solar and lunar values they report.
 */
package com.weldano.ziwei.function.oldhuangli

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.luminance
import com.nlf.calendar.Solar
import com.weldano.ziwei.await
import com.weldano.ziwei.function.oldhuangli.base.algorithmic.AlmanacLoader
import com.weldano.ziwei.function.oldhuangli.ui.activity.OldHuangLiActivity
import com.weldano.ziwei.function.oldhuangli.ui.view.DatePickerView
import com.weldano.ziwei.function.oldhuangli.ui.view.monthview.DatePicker
import com.weldano.ziwei.function.theme.darkColorScheme
import com.weldano.ziwei.function.theme.lightColorScheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class OldHuangLiActivityTest {

    /**
     * Depth-first search of the view tree for the first DatePicker; returns null if there is none.
     */
    private fun find(view: View): DatePicker? = view as? DatePicker
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @Test
    fun monthGridPicksADayAndTheHolidayListComesFromTheServer() {
        StandInServer.start()
        Robolectric.buildActivity(OldHuangLiActivity::class.java).setup().use {
            val activity = it.get()
            val holidays = File(activity.cacheDir, "holiday_0.txt")
            // Waits until the holiday file exists in cacheDir and holds a known line from the
            // server's list.
            await("holiday list") { holidays.exists() && holidays.readLines().contains("2023-10-01,国庆节,false") }
            // the grid on October 2023: the 6th is a Friday, in the first row's sixth column
            await("grid") { find(activity.window.decorView)?.width ?: 0 > 0 }
            val grid = find(activity.window.decorView)!!
            grid.setDate(2023, Calendar.OCTOBER, 1)
            // The grid is taken as five equal rows. October 2023 starts on a Sunday and its 31
            // days fill exactly five rows of seven.
            val cell = grid.height / 5f
            // x = width / 7 × 5.5 is the centre of the sixth column (index 5), and y = cell / 2 is
            // the centre of the first row. A lone ACTION_UP is enough for the grid to count it as
            // a tap.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, grid.width / 7f * 5.5f, cell / 2, 0))
            await("pick") { activity.viewModel.queryText.value == "20231006" }
            assertEquals("2023/10", activity.viewModel.titleText.value)
            val almanac = AlmanacLoader.getAlmanacData(activity, activity.viewModel.selectedDate.value)!!
            // The stored yi data must equal the lunar library's list for 2023-10-06, joined with
            // '#'.
            assertEquals(Solar.fromYmd(2023, 10, 6).lunar.dayYi.joinToString("#"), almanac.yidata)
        }
    }

    @Test
    fun themeTextStandsOutFromItsContainer() {
        for (scheme in listOf(lightColorScheme, darkColorScheme)) {
            // In each scheme, text colours and their containers must fall on opposite sides of 0.5
            // luminance.
            assertNotEquals(scheme.secondary.luminance() > 0.5f, scheme.onSecondary.luminance() > 0.5f)
            assertNotEquals(scheme.background.luminance() > 0.5f, scheme.onBackground.luminance() > 0.5f)
        }
    }

    @Test
    fun dateWheelsGiveTheDayShown() {
        val view = DatePickerView(RuntimeEnvironment.getApplication())
        view.setDateTime(2023, 4, 1, 8, 30)
        assertEquals(Calendar.APRIL, view.timeCalendar.get(Calendar.MONTH))
        // After setDateType(2), monthOfYear and dayOfMonth report the lunar date.
        view.setDateType(2)
        // 2023-04-01 is 闰二月十一: the leap month's slot comes right after the second month's
        assertEquals(3, view.monthOfYear)
        assertEquals(11, view.dayOfMonth)
        // solarDate still gives the first at 8 o'clock, as set above.
        assertEquals(1, view.solarDate.get(Calendar.DAY_OF_MONTH))
        assertEquals(8, view.solarDate.get(Calendar.HOUR_OF_DAY))
    }
}
