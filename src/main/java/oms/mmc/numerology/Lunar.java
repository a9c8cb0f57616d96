/*
 * Formats lunar dates and 干支 by reading them from a com.nlf.calendar.Lunar, mostly through its
 * EightChar, while the two time-name methods work from a plain number. Each method is a single
 * static lookup with no shared state.
 */
package oms.mmc.numerology;

import android.content.Context;

/**
 * A lunar date as text, and its four pillars (干支 of year, month, day and hour) as the eight
 * characters count them: the year turns at 立春 and the month at each 节 (com.nlf.calendar.EightChar).
 */
public class Lunar {

	public static String getLunarYearGanzhi(Context context, com.nlf.calendar.Lunar lunar) {
		return lunar.getEightChar().getYear();
	}

	public static String getLunarMonthGanzhi(Context context, com.nlf.calendar.Lunar lunar) {
		return lunar.getEightChar().getMonth();
	}

	public static String getLunarDayGanzhi(Context context, com.nlf.calendar.Lunar lunar) {
		return lunar.getEightChar().getDay();
	}

	/** The lunar date, e.g. 庚子年正月初一. */
	public static String getLunarDateString(Context context, com.nlf.calendar.Lunar lunar) {
		// The year comes from the Lunar itself, not from its EightChar as in getLunarYearGanzhi.
		return lunar.getYearInGanZhi() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
	}

	/** The double hour (时辰) of an hour of the day; with zaowan the 子 hour is told as 早子 (0h) or 晚子 (23h). */
	public static String getLunarTimeStringZaowan(Context context, int hour, boolean zaowan) {
		// The branch index is (hour + 1) / 2 mod 12: hour 0 gives 0 (子), hours 1 and 2 give 1 (丑),
		// hour 22 gives 11 (亥), and hour 23 gives 12 mod 12 = 0 (子), so 子 covers both 23h and 0h.
		String name = "子丑寅卯辰巳午未申酉戌亥".charAt((hour + 1) / 2 % 12) + "时";
		if (zaowan && hour == 0) return "早" + name;
		return zaowan && hour == 23 ? "晚" + name : name;
	}

	public static String getLunarTimeGanzhi(Context context, com.nlf.calendar.Lunar lunar) {
		return lunar.getEightChar().getTime();
	}

	/** The lunar year in Chinese numerals, e.g. 二〇二三. */
	public static String getLunarYearString(Context context, com.nlf.calendar.Lunar lunar) {
		return lunar.getYearInChinese();
	}

	/** e.g. 三月, 闰二月. */
	public static String getLunarMonthString(Context context, com.nlf.calendar.Lunar lunar) {
		return lunar.getMonthInChinese() + "月";
	}

	/** e.g. 初一, 廿三. */
	public static String getLunarDayString(Context context, com.nlf.calendar.Lunar lunar) {
		return lunar.getDayInChinese();
	}

	/** The two-hour period of an index 0..12 (0 and 12 are 子时). */
	public static String getLunarTimeString(Context context, int index) {
		// The index must not be negative; 12 wraps to 0, and 13 would give 丑.
		return "子丑寅卯辰巳午未申酉戌亥".charAt(index % 12) + "时";
	}
}
