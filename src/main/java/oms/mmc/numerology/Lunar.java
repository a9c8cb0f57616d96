package oms.mmc.numerology;

import android.content.Context;

/**
 * The four pillars (干支 of year, month, day and hour) of a date, as the eight characters count
 * them: the year turns at 立春 and the month at each 节 (com.nlf.calendar.EightChar).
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

	public static String getLunarTimeGanzhi(Context context, com.nlf.calendar.Lunar lunar) {
		return lunar.getEightChar().getTime();
	}
}
