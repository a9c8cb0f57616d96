/*
 * Drives LunarDateTimeView and LunarDatePicker by setting wheel positions and pressing confirm,
 * then checks what the date-set callbacks hand back: type, year, month, day, hour and display
 * text. The lunar tests cover a leap month, the slots after it, the last day of a lunar year,
 * clamping a day that a short month lacks, and an unknown hour. The four-pillars test taps stems
 * and branches by their text, then converts the confirmed solar time back to check its pillars.
 * results collects every callback in order.
 */
package oms.mmc.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import oms.mmc.R
import oms.mmc.numerology.Lunar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DatePickersTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each confirm appends one list, and the tests read only the last.
     */
    private val results = mutableListOf<List<Any>>()

    private fun picker() = LunarDateTimeView(context).apply {
        setOnDateSetListener(LunarDateTimeView.BasicDateSetCallback { _, type, y, m, d, h, text ->
            results += listOf(type, y, m, d, h, text)
        })
    }

    /** Turns the wheels to year, month slot (1-based), day and hour, then confirms. */
    private fun LunarDateTimeView.pick(year: Int, slot: Int, day: Int, hour: Int): List<Any> {
        // The year wheel is indexed from DatePickerView.START_YEAR, the month and day wheels from
        // 0, and the hour wheel by the hour itself. pick(2023, 3, 1, 8) sets the month wheel to
        // index 2, and hour 24 picks the entry that the last test treats as unknown.
        datePicker.yearWheelView.currentItem = year - DatePickerView.START_YEAR
        datePicker.monthWheelView.currentItem = slot - 1
        datePicker.dayWheelView.currentItem = day - 1
        datePicker.hourView.currentItem = hour
        confirmButton.performClick()
        return results.last()
    }

    @Test
    fun wheelsHandBackTheChosenSolarAndLunarDate() {
        val view = picker()
        view.typeGroup.check(R.id.lunar_date_lunar_radiobtn)
        // 2023 has a leap second month: slot 3 is 闰二月
        assertEquals(listOf(1, 2023, 3, 22, 8, "农历 2023年闰二月初一辰时"), view.pick(2023, 3, 1, 8))
        // back to solar: the wheels now show the converted date
        view.typeGroup.check(R.id.lunar_date_solar_radiobtn)
        view.confirmButton.performClick()
        // Type 0 is solar and 1 lunar. Month 3, day 22 and hour 8 are the same in both answers, so
        // the callback's numbers are the solar date even in lunar mode.
        assertEquals(listOf(0, 2023, 3, 22, 8, "公历 2023年3月22日8时"), results.last())
        // 2024 is a leap year, so day 29 of February is valid and comes back unchanged.
        assertEquals(listOf(0, 2024, 2, 29, 23, "公历 2024年2月29日23时"), view.pick(2024, 2, 29, 23))
    }

    @Test
    fun fourPillarsPickerFindsTheTimeOfTheChosenStemsAndBranches() {
        val view = picker()
        view.typeGroup.check(R.id.lunar_date_bazi_radiobtn)
        val sizhu = view.siZhuDatePicker
        val options = sizhu.findViewById<ViewGroup>(R.id.SiZhuTimeSelectDialogContainer)
        // Tapping the year pillar's stem opens the first set of options in
        // SiZhuTimeSelectDialogContainer.
        sizhu.findViewById<View>(R.id.SizhuSelectPickerYear).findViewById<View>(R.id.SiZhuTimePickerSingleTvGan).performClick()
        // each pick opens the next choice: stem, then its branches, then the next pillar
        for (choice in "癸卯乙卯己卯戊辰") {
            // Each of the eight characters is looked up among the options and the first match is
            // clicked. clickText's result is ignored here, so a character that is not shown is
            // passed over silently.
            clickText(options, choice.toString())
        }
        val hourZhi = sizhu.findViewById<View>(R.id.SizhuSelectPickerHour).findViewById<TextView>(R.id.SiZhuTimePickerSingleTvZhi)
        assertEquals("辰", hourZhi.text.toString())
        view.confirmButton.performClick()
        val (type, y, m, d, h) = results.last()
        // The callback's month is 1-based and Calendar's is 0-based, hence m - 1. Minutes are set
        // to 0.
        val chosen = Calendar.getInstance().apply { set(y as Int, m as Int - 1, d as Int, h as Int, 0) }
        val lunar = lunar.LunarConverter.solarToLunar(chosen)
        assertEquals(1, type)
        // Converting the confirmed time back and joining the four ganzhi must give the same eight
        // characters that were tapped.
        assertEquals("癸卯乙卯己卯戊辰", Lunar.getLunarYearGanzhi(context, lunar) + Lunar.getLunarMonthGanzhi(context, lunar) +
                Lunar.getLunarDayGanzhi(context, lunar) + Lunar.getLunarTimeGanzhi(context, lunar))
    }

    private fun clickText(root: View, text: String): Boolean {
        // Depth-first: the walk returns at the first matching TextView, and any() stops it there.
        if (root is TextView && root.text.toString() == text) return root.performClick()
        return root is ViewGroup && (0 until root.childCount).any { clickText(root.getChildAt(it), text) }
    }

    @Test
    fun slotsAfterTheLeapMonthAndTheLastLunarDaysConvertToTheRightSolarDate() {
        val view = picker()
        view.typeGroup.check(R.id.lunar_date_lunar_radiobtn)
        // slot 4 of 2023 is 三月, not 闰二月
        assertEquals(listOf(2023, 4, 20), view.pick(2023, 4, 1, 0).subList(1, 4))
        // 腊月三十 of lunar 2022 falls in solar 2023
        assertEquals(listOf(2023, 1, 21), view.pick(2022, 12, 30, 0).subList(1, 4))
    }

    @Test
    fun dayBeyondAShortLunarMonthIsClampedBeforeConverting() {
        val picker = LunarDatePicker(context, null)
        // 闰二月 of 2023 has 29 days
        picker.setDate(1, 2023, 14, 30)
        // Day 30 comes back as 29, so the clamp is applied before anything is converted.
        assertEquals(listOf(2023, 3, 29), listOf(picker.year, picker.monthOfYear, picker.dayOfMonth))
        picker.setDateType(1)
        // After setDateType(1) the fields read 2023-4-19, one day before the 2023-4-20 that slot
        // 4, day 1 gives in the test above.
        assertEquals(listOf(2023, 4, 19), listOf(picker.year, picker.monthOfYear, picker.dayOfMonth))
    }

    @Test
    fun unknownHourFallsBackToTheDefaultHourAndIsNotAccurate() {
        val view = LunarDateTimeView(context)
        var accurate = true
        // defaultHour is reported as the hour when the hour wheel is at 24, as the expected 12
        // shows. AccurateDateSetCallback then receives false for the exact flag.
        view.defaultHour = 12
        view.setOnDateSetListener(LunarDateTimeView.AccurateDateSetCallback { _, _, _, _, _, h, text, exact ->
            results += listOf(h, text); accurate = exact
        })
        view.pick(2000, 1, 1, 24)
        assertEquals(listOf(12, "公历 2000年1月1日 时辰未知"), results.last())
        assertEquals(false, accurate)
    }
}
