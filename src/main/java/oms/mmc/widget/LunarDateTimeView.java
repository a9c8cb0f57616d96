/*
 * Combines a DatePickerView for solar and lunar wheels with a SiZhuDatePickerView behind a
 * three-button radio group, and on confirm reports the chosen moment and a display string to one
 * registered callback. Checking a button calls applyCheckType, which sets the date picker's type
 * and swaps which picker and the today button are visible. submit reads whichever picker is
 * visible, converts a lunar date to solar through LunarConverter, treats hour 24 as an unknown
 * hour, and dispatches on the callback's sub-interface. init must run before the other methods,
 * because they dereference the views it looks up.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lunar.LunarConverter;
import oms.mmc.R;

/**
 * 农历日期+时间选择器
 */
public class LunarDateTimeView extends FrameLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	public DatePickerView datePicker;
	public SiZhuDatePickerView siZhuDatePicker;

	public View todayButton;
	public Button confirmButton;
	public RadioGroup typeGroup;

	public int defaultHour = 0;
	
	public boolean hideUnknownHour = false;
	
	public LunarDateTimeView(Context context) {
		super(context);
		init(context);
	}

	public LunarDateTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// 类型：0 阳历，1 农历，2 四柱
	private int getCheckType() {
		int typeId = typeGroup.getCheckedRadioButtonId();
		if (typeId == R.id.lunar_date_solar_radiobtn) {
			return 0;
		} else if (typeId == R.id.lunar_date_lunar_radiobtn) {
			return 1;
		} else if (typeId == R.id.lunar_date_bazi_radiobtn) {
			return 2;
		}

		return 0;
	}

	/**
	 * Values outside 0 to 2 leave the group unchanged. When the selection changes,
	 * onCheckedChanged re-enters applyCheckType once with the same type. That second check call
	 * does nothing because the id already matches.
	 */
	private void setCheckType(int type) {
		if (type == 0) {
			typeGroup.check(R.id.lunar_date_solar_radiobtn);
		} else if (type == 1) {
			typeGroup.check(R.id.lunar_date_lunar_radiobtn);
		} else if (type == 2) {
			typeGroup.check(R.id.lunar_date_bazi_radiobtn);
		}
	}

	/**
	 * Sets a fixed option mask, then selects today's date and hour as solar type 0. The minute
	 * defaults to 30 through setDateTime.
	 */
	public final void resetToToday() {
		datePicker.setDateOpts(1048560L);

		Calendar ca = Calendar.getInstance();

		setDateTime(0, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DAY_OF_MONTH), ca.get(Calendar.HOUR_OF_DAY));
	}

	/**
	 * Indexes the string array resource directly, so a type outside the array's bounds throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final String getTypeName(int type) {
		return getResources().getStringArray(R.array.oms_mmc_date_type)[type];
	}

	/**
	 * The radio listener is attached before resetToToday, so the initial check already drives
	 * applyCheckType. resetToToday runs last because it needs every view found above.
	 */
	public final void init(Context context) {
		inflate(context, R.layout.oms_mmc_date_time_layout_new, this);

		datePicker = (DatePickerView) findViewById(R.id.lunar_datepicker_view);
		siZhuDatePicker = (SiZhuDatePickerView) findViewById(R.id.lunar_date_sizhu_picker);
		todayButton = findViewById(R.id.lunar_date_today_btn);
		todayButton.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.lunar_date_confirm_btn);
		confirmButton.setOnClickListener(this);

		typeGroup = (RadioGroup) findViewById(R.id.lunar_date_radiogroup);
		typeGroup.setOnCheckedChangeListener(this);

		resetToToday();
	}

	/**
	 * Builds the result from the visible picker and then calls at most one callback method. If the
	 * four-pillar picker has no selection, it returns early without calling anything.
	 */
	public void submit() {
		int type;
		int year, month, day, hour;
		int minute;
		String text;
		boolean isAbsolutelyAccurate;

		Resources res = getContext().getResources();
		String oms_mmc_year = res.getString(R.string.oms_mmc_year);
		String oms_mmc_hour = res.getString(R.string.oms_mmc_hour);
		// 类型 年 月 日 时
		String textFormat = "%s %s" + oms_mmc_year + "%s%s%s";

		// The four-pillar picker being visible decides the branch, not the radio group's state.
		if (siZhuDatePicker.getVisibility() == View.VISIBLE) {
			Calendar c = siZhuDatePicker.getSelectedTime();

			if (c == null) {
				Toast.makeText(getContext(), "请选择时间", Toast.LENGTH_SHORT).show();
				return;
			}

			// The picker is reset only after c has been obtained, and c's fields are read after
			// this call.
			siZhuDatePicker.resetPickers();

			// Fields come straight from the selected Calendar, with the month shifted from
			// zero-based and the minute fixed at 0.
			type = 1;
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH) + 1;
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = 0;

			String pattern = getTypeName(type) + " yyyy" + oms_mmc_year + "MM月dd日 HH" + oms_mmc_hour;
			text = new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());

			isAbsolutelyAccurate = true;

		} else {

			// The type here is the date picker's inner type minus one, so 0 is solar and 1 is
			// lunar.
			type = getType();
			year = getYear();
			month = getMonthOfYear();
			day = getDayOfMonth();
			hour = getTime();
			minute = getMin();

			String typeName = getTypeName(type);
			// The adapter indexes are year minus START_YEAR, month minus 1 and day minus 1, so the
			// text matches the wheel labels rather than formatted numbers.
			CharSequence yearText = datePicker.getYearAdapter().getItemText(year - DatePickerView.START_YEAR);
			CharSequence monthText = datePicker.getMonthAdapter().getItemText(month - 1);
			CharSequence dayText = datePicker.getDayAdapter().getItemText(day - 1);
			datePicker.getMinuteAdapter().getItemText(minute - 1);

			String hourText;
			// For lunar dates the hour text is the first two characters of the resource entry at
			// index hour.
			if (type == 1) {
				String[] times = res.getStringArray(R.array.oms_mmc_time3);
				hourText = times[hour].substring(0, 2);
			} else {
				hourText = hour + oms_mmc_hour;
			}

			if (type == 1) {
				// 农历转换为公历
				int leapMonth = LunarConverter.getLeapMonth(year);
				boolean isLeap = (leapMonth > 0) && (month == leapMonth + 1);
				if (leapMonth != 0 && month > leapMonth) --month;
				if (isLeap) month += 12;
				
				// From here on, year, month and day are solar values, while type stays 1.
				Calendar nowDate = LunarConverter.lunarToSolar(year, month, day);
				year = nowDate.get(Calendar.YEAR);
				month = nowDate.get(Calendar.MONTH) + 1;
				day = nowDate.get(Calendar.DAY_OF_MONTH);
			}

			// 24 表示时辰未知
			if (hour == 24) {
				hour = defaultHour;
				
				if (!hideUnknownHour) {
					text = String.format(textFormat, typeName, yearText, monthText, dayText, " " + getContext().getString(R.string.oms_mmc_minute_not_sure));
				} else {
					text = String.format(textFormat, typeName, yearText, monthText, dayText, "");
				}

				isAbsolutelyAccurate = false;

			} else {
				text = String.format(textFormat, typeName, yearText, monthText, dayText, hourText);
				isAbsolutelyAccurate = true;
			}

		}

		// Only the first interface that matches is called, checked in the order Basic, Accurate,
		// Minute. A null listener matches none of them.
		if (dateSetListener instanceof BasicDateSetCallback) {
			((BasicDateSetCallback) dateSetListener).onDateSet(LunarDateTimeView.this, type, year, month, day, hour, text);
		} else if (dateSetListener instanceof AccurateDateSetCallback) {
			((AccurateDateSetCallback) dateSetListener).onDateSetAccurate(LunarDateTimeView.this, type, year, month, day, hour, text, isAbsolutelyAccurate);
		} else if (dateSetListener instanceof MinuteDateSetCallback) {
			((MinuteDateSetCallback) dateSetListener).onDateSetWithMinute(LunarDateTimeView.this, type, year, month, day, hour, minute, text + ' ' + minute + "分", isAbsolutelyAccurate);
		}

	}

	/**
	 * Uses minute 30 when no minute is given.
	 */
	public void setDateTime(int type, int year, int month, int day, int hour) {
		setDateTimeWithMinute(type, year, month, day, hour, 30);
	}

	/**
	 * The type is applied first, so updateDateTime runs under the new date type.
	 */
	public void setDateTimeWithMinute(int type, int year, int month, int day, int hour, int minute) {
		applyCheckType(type);
		datePicker.updateDateTime(year, month, day, hour, minute);
	}

	public int getDayOfMonth() {
		return datePicker.getDayOfMonth();
	}

	/**
	 * 得到日子WheelView
	 */
	public WheelView getDayWheelView() {
		return datePicker.getDayWheelView();
	}

	
	/**
	 * 得到小时的WheelView
	 */
	public WheelView getHourWheelView() {
		return datePicker.getHourView();
	}
	
	public int getMin() {
		return datePicker.getMinute();
	}
	
	public int getMonthOfYear() {
		return datePicker.getMonthOfYear();
	}

	/**
	 * 得到月份的WheelView
	 */
	public WheelView getMonthWheelView() {
		return datePicker.getMonthWheelView();
	}


	/**
	 * Returns the picker's hour of day. submit treats a value of 24 as an unknown hour.
	 */
	public int getTime() {
		return datePicker.getHourOfDay();
	}

	public int getType() {
		return datePicker.getDateType() - 1;
	}

	public RadioGroup getTypeView() {
		return typeGroup;
	}

	public int getYear() {
		return datePicker.getYear();
	}
	
	/**
	 * 得到年的WheelView
	 */
	public WheelView getYearWheelView() {
		return datePicker.getYearWheelView();
	}

	/**
	 * Type 0 sets inner type 1, and type 1 sets inner type 2; both show the date picker. Any other
	 * value shows the four-pillar picker and the today button and leaves the date picker's type as
	 * it was.
	 */
	public void applyCheckType(int type) {
		setCheckType(type);
		int t = type + 1;
		if (t == 2) {
			datePicker.setDateType(2);
			datePicker.setVisibility(View.VISIBLE);
			siZhuDatePicker.setVisibility(View.GONE);
			todayButton.setVisibility(View.GONE);
		} else if (t == 1) {
			datePicker.setDateType(1);
			datePicker.setVisibility(View.VISIBLE);
			siZhuDatePicker.setVisibility(View.GONE);
			todayButton.setVisibility(View.GONE);
		} else {
			datePicker.setVisibility(View.GONE);
			siZhuDatePicker.setVisibility(View.VISIBLE);
			todayButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		applyCheckType(getCheckType());
	}

	@Override
	public void onClick(View view) {
		// The confirm button does nothing until a listener is set. In four-pillar mode with the
		// wheel hidden, it confirms the pending selection instead of submitting. The today button
		// only resets the four-pillar picker while it is visible.
		if (view == confirmButton && dateSetListener != null) {
			if (getCheckType() == 2 && siZhuDatePicker.isWheelHidden()) {
				siZhuDatePicker.confirmSelection();
			} else {
				submit();
			}
		} else if (view == todayButton && siZhuDatePicker.getVisibility() == View.VISIBLE) {
			siZhuDatePicker.reset();
		}
	}

	public void setAccurateHour(boolean flag) {
		datePicker.setAccurateHour(flag);
	}
	
	/**
	 * Forwards the flag to the picker's setDateOpts, not to its setDateType.
	 */
	public void setDateType(long flag) {
		datePicker.setDateOpts(flag);
	}

	/**
	 * Only changes the button's visibility and leaves the current selection as it is.
	 */
	public void setIsNeedSiZhuType(boolean isNeedSiZhuType) {
		RadioButton siZhuBtn = (RadioButton) typeGroup.findViewById(R.id.lunar_date_bazi_radiobtn);
		if (isNeedSiZhuType) {
			siZhuBtn.setVisibility(View.VISIBLE);
		} else {
			siZhuBtn.setVisibility(View.GONE);
		}
	}


	/**
	 * Holds a single listener, which each call to setOnDateSetListener replaces.
	 */
	public DateSetCallback dateSetListener;

	/**
	 * 设置点击回调监听
	 * @param callback 回调
	 */
	public void setOnDateSetListener(DateSetCallback callback) {
		this.dateSetListener = callback;
	}
	
	/**
	 * 适用于一般使用的回调方法
	 */
	public interface BasicDateSetCallback extends DateSetCallback {
		/**
		 * @param type 历法类型
		 * @param year 历法年
		 * @param month 历法月
		 * @param day 历法日
		 * @param hour 历法时
		 *
		 * @param text 历法选择返回的日期时间文本
		 */
		void onDateSet(LunarDateTimeView view, int type, int year, int month, int day, int hour, String text);
	}
	
	/**
	 * 在基础的回调接口上，增加了 <br>
	 * <code>isAbsolutelyAccurate</code>：是否可确定时辰
	 */
	public interface AccurateDateSetCallback extends DateSetCallback {
		void onDateSetAccurate(LunarDateTimeView view, int type, int year, int month, int day, int hour, String text, boolean isAbsolutelyAccurate);
	}
	
	/**
	 * 在基础的回调接口上，增加了 <br>
	 * <code>minute</code> 精确到分 <br>
	 * <code>isAbsolutelyAccurate</code>：是否可确定时辰
	 */
	public interface MinuteDateSetCallback extends DateSetCallback {
		
		/**
		 * text is submit's display string followed by a space, the minute and "分".
		 */
		void onDateSetWithMinute(LunarDateTimeView view, int type, int year, int month, int day, int hour, int minute, String text, boolean isAbsolutelyAccurate);
	}

	/**
	 * 日期选择回调的公共父接口
	 */
	public interface DateSetCallback {}
	
	/**
	 * 设置时辰未知时不显示提示文字
	 * 
	 * @param hideUnknownHour 是否隐藏
	 */
	public void setHideUnknownHour(boolean hideUnknownHour) {
		this.hideUnknownHour = hideUnknownHour;
	}
	
}
