/*
 * Wraps a single DatePickerView in a FrameLayout, centres it, and starts it on today's date.
 * Callers use a 0/1 type convention while the inner view uses 1/2, so setDate adds one and getType
 * subtracts one. The other getters and setters pass straight through to the inner view.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Calendar;

public class LunarDatePicker extends FrameLayout {

	public DatePickerView datePickerView;

	public LunarDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	/**
	 * A fixed option mask is applied before the date is set. Calendar.MONTH is zero-based, so one
	 * is added to give months 1 to 12.
	 */
	public final void resetToToday() {
		
		datePickerView.setDateOpts(16776960L);
		
		Calendar ca = Calendar.getInstance();
		
		setDate(0, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH)+1, ca.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * resetToToday dereferences datePickerView, so the view must be created first. The layout
	 * params -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
	 */
	public final void init(Context context) {
		datePickerView = new DatePickerView(context);
		resetToToday();

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
		lp.gravity = Gravity.CENTER;

		addView(datePickerView, lp);
	}
	
	/**
	 * Type 1 maps to inner type 2, and any other value, even an out-of-range one, maps to inner
	 * type 1. For example, 0 gives 1 and 5 also gives 1.
	 */
	public void setDate(int type, int year, int monthOfYear, int dayOfMonth) {
		// 日期类型：1 阳历，2 农历
		if ((type + 1) == 2) {
			datePickerView.setDateType(2);
		} else {
			datePickerView.setDateType(1);
		}
		
		datePickerView.updateDate(year, monthOfYear, dayOfMonth);
	}
	
	public DatePickerView getDatePickerView() {
		return datePickerView;
	}
	
	public int getDayOfMonth() {
		return datePickerView.getDayOfMonth();
	}
	
	public int getMonthOfYear() {
		return datePickerView.getMonthOfYear();
	}
	
	public int getType() {
		return datePickerView.getDateType()-1;
	}
	
	public int getYear() {
		return datePickerView.getYear();
	}
	
	public void setDateOpts(long opts) {
		datePickerView.setDateOpts(opts);
	}
	
	public void setDateType(int type) {
		datePickerView.setDateType(type);
	}
	
}
