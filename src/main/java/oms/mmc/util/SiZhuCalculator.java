package oms.mmc.util;

import android.content.Context;

import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Finds the times whose four pillars are the given stems and branches (com.nlf.calendar.Solar.fromBaZi).
 */
public class SiZhuCalculator {

	/** The start of each matching two-hour period since 1900, as epoch milliseconds. */
	public static List<Long> calculate(Context context, String yearGan, String yearZhi, String monthGan, String monthZhi,
									   String dayGan, String dayZhi, String timeGan, String timeZhi) {
		List<Long> times = new ArrayList<>();
		for (Solar solar : Solar.fromBaZi(yearGan + yearZhi, monthGan + monthZhi, dayGan + dayZhi, timeGan + timeZhi)) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(solar.getYear(), solar.getMonth() - 1, solar.getDay(), solar.getHour(), solar.getMinute());
			times.add(calendar.getTimeInMillis());
		}
		return times;
	}

	/** The branches that pair with a stem (yang with yang, yin with yin); all twelve for no stem. */
	public static List<String> getZhiByGan(String gan) {
		int ganIndex = Arrays.asList(LunarUtil.GAN).indexOf(gan);
		List<String> zhi = new ArrayList<>();
		for (int i = 1; i < LunarUtil.ZHI.length; i++) {
			if (ganIndex <= 0 || i % 2 == ganIndex % 2) {
				zhi.add(LunarUtil.ZHI[i]);
			}
		}
		return zhi;
	}
}
