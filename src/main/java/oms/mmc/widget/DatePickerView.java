package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

import lunar.LunarConverter;
import oms.mmc.R;
import oms.mmc.widget.wheel.BaseWheelTextAdapter;
import oms.mmc.widget.wheel.NumericWheelAdapter;

/**
 * Year / month / day / hour / minute wheels, solar (date type 1) or lunar (date type 2). In lunar
 * years with a leap month, the leap month has its own slot right after its regular month; month
 * values given to {@link #updateDateTime} write it as month + 12, while
 * {@link #getMonthOfYear()} returns the slot (1-based). Hour 24 is "hour unknown", offered unless
 * the hour must be accurate.
 */
public class DatePickerView extends LinearLayout implements WheelView.OnWheelChangedListener {

	public static final int START_YEAR = 1901;
	private static final int END_YEAR = 2100;

	private int dateType = 1;
	private long dateOpts = 0xFFF00L;
	private boolean accurateHour;
	private boolean updating;
	private int[] monthValues = new int[0];

	private final NumericWheelAdapter yearAdapter;
	private final LabelAdapter monthAdapter;
	private final LabelAdapter dayAdapter;
	private final LabelAdapter hourAdapter;
	private final NumericWheelAdapter minuteAdapter;

	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final WheelView hourWheel;
	private final WheelView minuteWheel;

	/** Wheel items from an array of labels. */
	static class LabelAdapter extends BaseWheelTextAdapter {
		private String[] labels = new String[0];

		LabelAdapter(Context context) {
			super(context);
		}

		void setLabels(String[] labels) {
			this.labels = labels;
			notifyDataChanged();
		}

		@Override
		public int getItemsCount() {
			return labels.length;
		}

		@Override
		public CharSequence getItemText(int index) {
			return index >= 0 && index < labels.length ? labels[index] : null;
		}
	}

	public DatePickerView(Context context) {
		this(context, null);
	}

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		yearAdapter = new NumericWheelAdapter(context, START_YEAR, END_YEAR);
		monthAdapter = new LabelAdapter(context);
		dayAdapter = new LabelAdapter(context);
		hourAdapter = new LabelAdapter(context);
		minuteAdapter = new NumericWheelAdapter(context, 0, 59);
		yearWheel = addWheel(yearAdapter, 1.4f, R.id.oms_mmc_wheel_year);
		monthWheel = addWheel(monthAdapter, 1.2f, R.id.oms_mmc_wheel_month);
		dayWheel = addWheel(dayAdapter, 1f, R.id.oms_mmc_wheel_day);
		hourWheel = addWheel(hourAdapter, 1.6f, R.id.oms_mmc_wheel_hour);
		minuteWheel = addWheel(minuteAdapter, 1f, R.id.oms_mmc_wheel_minute);
		// the months and the days of a month depend on the year and the month
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		updateWheelVisibility();
	}

	private WheelView addWheel(BaseWheelTextAdapter adapter, float weight, int id) {
		WheelView wheel = new WheelView(getContext());
		wheel.setId(id);
		wheel.setViewAdapter(adapter);
		wheel.setCyclic(true);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return wheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!updating) {
			updateDateTime(getYear(), getMonthValue(), getDayOfMonth(), getHourOfDay(), getMinute());
		}
	}

	private int getMonthValue() {
		int position = monthWheel.getCurrentItem();
		return position < monthValues.length ? monthValues[position] : position + 1;
	}

	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		updateDateTime(year, monthOfYear, dayOfMonth, getHourOfDay(), getMinute());
	}

	public void updateDateTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
		updating = true;
		Resources res = getResources();
		yearWheel.setCurrentItem(year - START_YEAR);
		year = getYear();

		boolean lunar = dateType == 2;
		int leapMonth = lunar ? LunarConverter.getLeapMonth(year) : 0;
		String[] names = res.getStringArray(lunar ? R.array.oms_mmc_lunar_month : R.array.oms_mmc_calendar_month);
		String[] leapNames = res.getStringArray(R.array.oms_mmc_leap_month);
		int count = leapMonth > 0 ? 13 : 12;
		String[] monthLabels = new String[count];
		int[] values = new int[count];
		int position = 0;
		for (int i = 0, month = 1; i < count; i++) {
			if (leapMonth > 0 && i == leapMonth) {
				monthLabels[i] = leapNames[leapMonth - 1];
				values[i] = leapMonth + 12;
			} else {
				monthLabels[i] = names[month - 1];
				values[i] = month++;
			}
			if (values[i] == monthOfYear) {
				position = i;
			}
		}
		monthValues = values;
		monthAdapter.setLabels(monthLabels);
		monthWheel.setCurrentItem(position);

		int days;
		if (lunar) {
			days = LunarConverter.getLunarMonthDays(year, values[position]);
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(year, values[position] - 1, 1);
			days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		String[] lunarDays = res.getStringArray(R.array.oms_mmc_lunar_day);
		String[] dayLabels = new String[days];
		for (int i = 0; i < days; i++) {
			dayLabels[i] = lunar ? lunarDays[i] : (i + 1) + "日";
		}
		dayAdapter.setLabels(dayLabels);
		dayWheel.setCurrentItem(Math.min(dayOfMonth, days) - 1);

		String[] times = res.getStringArray(R.array.oms_mmc_time3);
		String[] hourLabels = new String[accurateHour ? 24 : 25];
		for (int i = 0; i < hourLabels.length; i++) {
			hourLabels[i] = (lunar || i == 24) ? times[i] : i + res.getString(R.string.oms_mmc_hour);
		}
		hourAdapter.setLabels(hourLabels);
		hourWheel.setCurrentItem(hourOfDay);
		minuteWheel.setCurrentItem(minute);
		updating = false;
	}

	/** 1 solar, 2 lunar; the date shown is converted to the new type. */
	public void setDateType(int dateType) {
		if (this.dateType == dateType) {
			return;
		}
		int year = getYear();
		int month = getMonthValue();
		int day = getDayOfMonth();
		this.dateType = dateType;
		if (dateType == 2) {
			Calendar solar = Calendar.getInstance();
			solar.clear();
			solar.set(year, month - 1, day);
			com.nlf.calendar.Lunar lunar = LunarConverter.solarToLunar(solar);
			int lunarMonth = lunar.getMonth();
			updateDate(lunar.getYear(), lunarMonth < 0 ? 12 - lunarMonth : lunarMonth, lunar.getDay());
		} else {
			Calendar solar = LunarConverter.lunarToSolar(year, month, day);
			updateDate(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH));
		}
	}

	public int getDateType() {
		return dateType;
	}

	/** Whether the hour must be known: without, the hour wheel ends in "unknown" (hour 24). */
	public void setAccurateHour(boolean accurateHour) {
		this.accurateHour = accurateHour;
		updateDateTime(getYear(), getMonthValue(), getDayOfMonth(), Math.min(getHourOfDay(), 23), getMinute());
	}

	/** One hex digit per wheel (year, month, day, hour, minute); 0xf shows the wheel. */
	public void setDateOpts(long dateOpts) {
		this.dateOpts = dateOpts;
		updateWheelVisibility();
	}

	private void updateWheelVisibility() {
		WheelView[] wheels = {yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel};
		for (int i = 0; i < wheels.length; i++) {
			long digit = (dateOpts >> (4 * (4 - i))) & 0xfL;
			wheels[i].setVisibility(digit == 0xfL ? VISIBLE : GONE);
		}
	}

	public int getYear() {
		return yearWheel.getCurrentItem() + START_YEAR;
	}

	public int getMonthOfYear() {
		return monthWheel.getCurrentItem() + 1;
	}

	public int getDayOfMonth() {
		return dayWheel.getCurrentItem() + 1;
	}

	public int getHourOfDay() {
		return hourWheel.getCurrentItem();
	}

	public int getMinute() {
		return minuteWheel.getCurrentItem();
	}

	public BaseWheelTextAdapter getYearAdapter() {
		return yearAdapter;
	}

	public BaseWheelTextAdapter getMonthAdapter() {
		return monthAdapter;
	}

	public BaseWheelTextAdapter getDayAdapter() {
		return dayAdapter;
	}

	public BaseWheelTextAdapter getMinuteAdapter() {
		return minuteAdapter;
	}

	public WheelView getYearWheelView() {
		return yearWheel;
	}

	public WheelView getMonthWheelView() {
		return monthWheel;
	}

	public WheelView getDayWheelView() {
		return dayWheel;
	}

	public WheelView getHourView() {
		return hourWheel;
	}
}
