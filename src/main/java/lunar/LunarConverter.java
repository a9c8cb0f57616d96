/*
 * Thin wrappers over the lunar library's LunarYear, LunarMonth, Lunar and Solar. They translate
 * this class's leap-month numbering, and java.util.Calendar, to and from the library's forms.
 */
package lunar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.Calendar;

/**
 * Solar / lunar date conversion on the lunar calendar of cn.6tail:lunar. Lunar months are 1..12,
 * a leap month is passed as month + 12 (the library itself writes it as -month).
 */
public class LunarConverter {

	/** The leap month of a lunar year, 0 when the year has none. */
	public static int getLeapMonth(int year) {
		return LunarYear.fromYear(year).getLeapMonth();
	}

	/** The number of days (29 or 30) of a lunar month, leap month as month + 12. */
	public static int getLunarMonthDays(int year, int month) {
		// A month above 12 is a leap month: a leap 4th month passed as 16 becomes 12 − 16 = −4 for
		// the library.
		return LunarMonth.fromYm(year, month > 12 ? 12 - month : month).getDayCount();
	}

	/** The number of days of the leap month of a lunar year (its leap month must exist). */
	public static int getLeapMonthDays(int year) {
		// Negates the leap month into the library's form, so leap month 6 is asked for as −6.
		return LunarMonth.fromYm(year, -getLeapMonth(year)).getDayCount();
	}

	/** The solar date (at midnight) of a lunar date, leap month as month + 12. */
	public static Calendar lunarToSolar(int year, int month, int day) {
		// Same mapping as above: (year, 16, 1) asks the library for the first day of leap month 4.
		Solar solar = Lunar.fromYmd(year, month > 12 ? 12 - month : month, day).getSolar();
		Calendar calendar = Calendar.getInstance();
		// clear zeroes every field, the time included, so only the date set below remains.
		calendar.clear();
		// The library's months start at 1 and Calendar's at 0, hence the −1.
		calendar.set(solar.getYear(), solar.getMonth() - 1, solar.getDay());
		return calendar;
	}

	/** The lunar date of a solar date (month 1..12). */
	public static Lunar solarToLunar(int year, int month, int day) {
		return Solar.fromYmd(year, month, day).getLunar();
	}

	/** The lunar date and hour of a solar date and time. */
	public static Lunar solarToLunar(Calendar calendar) {
		return Solar.fromCalendar(calendar).getLunar();
	}

	/** The lunar date of a solar date as text, e.g. 庚子年正月初一, with its 时辰 when withHour. */
	public static String getLunarString(android.content.Context context, Calendar calendar, boolean withHour) {
		String date = oms.mmc.numerology.Lunar.getLunarDateString(context, solarToLunar(calendar));
		// The hour text is appended from HOUR_OF_DAY, 0 to 23, straight after the date with no
		// separator.
		return withHour ? date + oms.mmc.numerology.Lunar.getLunarTimeStringZaowan(context, calendar.get(Calendar.HOUR_OF_DAY), false) : date;
	}
}
