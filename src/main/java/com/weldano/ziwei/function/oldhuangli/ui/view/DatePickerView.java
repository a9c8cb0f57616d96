/*
 * A scrolling date picker built from five cyclic wheels (year, month, day, hour, minute) that can
 * show either solar or lunar dates. Each wheel has its own adapter, and these share the month and
 * day-name tables built in initViews. When a scroll ends, or setDate/setDateTime is called,
 * setDateTime rebuilds the month list for the year and the day count for the month, then clamps
 * the day. setDateType converts the shown date between the two calendars through LunarConverter,
 * and getSolarDate turns the wheel positions back into a Gregorian Calendar.
 */
package com.weldano.ziwei.function.oldhuangli.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nlf.calendar.Lunar;
import com.weldano.ziwei.R;

import java.util.Calendar;

import oms.mmc.widget.WheelView;
import oms.mmc.widget.wheel.BaseWheelTextAdapter;
import oms.mmc.widget.wheel.NumericWheelAdapter;

import lunar.LunarConverter;

public class DatePickerView extends FrameLayout
        implements
        WheelView.OnWheelScrollListener, WheelView.OnWheelChangedListener {

    // 1 = solar, 2 = lunar
    public int dateType = 1;
    // one hex digit per wheel: year, month, day, hour, minute (0xf = visible)
    public long dateOpts = 1048320L;

    /**
     * Solar month labels with values 1 to n in resource order; MonthAdapter uses this array
     * directly whenever the picker is in solar mode.
     */
    public LabeledValue solarMonths[];

    /**
     * Plain lunar month labels with values 1 to n; insertLeapMonth builds a 13-entry copy around
     * this array, so it must hold exactly 12 entries.
     */
    public LabeledValue lunarMonths[];

    public NumericWheelAdapter yearAdapter;

    /**
     * Holds the current month list; wheel positions map to months only through its items, because
     * a leap month shifts every later month down one position.
     */
    public MonthAdapter monthAdapter;

    public NumericWheelAdapter dayAdapter;

    public NumericWheelAdapter hourAdapter;

    public NumericWheelAdapter minuteAdapter;

    /**
     * Numeric day labels "1" to "31", the source getDayNames copies from in solar mode.
     */
    public String dayNames[];

    /**
     * Lunar day labels from resources, the source getDayNames copies from in lunar mode; a month
     * length larger than this array cannot be shown.
     */
    public String lunarDayNames[];

    public WheelView yearWheel;

    public WheelView monthWheel;

    public WheelView dayWheel;

    public WheelView hourWheel;

    public WheelView minuteWheel;


    /**
     * Pairs a display label with the month value that setDateTime and onChanged work with;
     * ordinary months hold 1 to 12 and a leap month holds month + 12.
     */
    public class LabeledValue {
        public String label;
        public int value;

        public LabeledValue(String label, int value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * Month wheel adapter whose item array is swapped between solar, plain lunar and leap-inserted
     * lunar lists; every swap calls notifyDataChanged so the wheel redraws.
     */
    public class MonthAdapter extends BaseWheelTextAdapter {
        public Context context;
        public LabeledValue[] items;

        public MonthAdapter(Context context) {
            super(context);

            this.context = context;
            // The arrays must already exist when this runs, which is why initViews builds them
            // before creating the adapter.
            this.items = (dateType == 1) ? solarMonths : lunarMonths;
        }

        @Override
        public int getItemsCount() {
            return items != null ? items.length : 0;
        }

        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && items != null && index < items.length) {
                return items[index].label;
            }

            return null;
        }

        public LabeledValue getItem(int index) {
            return items[index];
        }

        /**
         * Finds the wheel position for a month value; an unknown value falls back to position 0,
         * so setDateTime then lands on the first month.
         */
        public int indexOfValue(int value) {
            for (int i = 0; i < items.length; ++i) {
                if (items[i].value == value) {
                    return i;
                }
            }

            return 0;
        }

        public void useSolarMonths() {
            this.items = solarMonths;
            // Refreshes the wheel after the item array is swapped.
            this.notifyDataChanged();
        }

        /**
         * For leapMonth 4 the result is months 1 to 4, then the leap label with value 16, then
         * months 5 to 12, giving 13 entries; zero or a negative value restores the 12-entry lunar
         * list.
         */
        public void insertLeapMonth(int leapMonth) {
            if (leapMonth > 0) {
                LabeledValue[] label = new LabeledValue[13];
                System.arraycopy(lunarMonths, 0, label, 0, leapMonth);

                String[] leapMonths = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_leap_month);
                String strLeapMonth = leapMonths[leapMonth - 1];
                label[leapMonth] = new LabeledValue(strLeapMonth, leapMonth + 12);
                System.arraycopy(lunarMonths, leapMonth, label,
                        leapMonth + 1, lunarMonths.length - leapMonth);

                this.items = label;
            } else {
                this.items = lunarMonths;
            }

            this.notifyDataChanged();
        }
    }

    /**
     * Numeric adapter that remembers the last maximum and offers a setDayNames hook; setDateTime
     * calls that hook through this type without checking which subclass it holds.
     */
    public class NumberAdapter extends NumericWheelAdapter {
        public int maxValue;

        public NumberAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
        }

        @Override
        public CharSequence getItemText(int index) {
            return super.getItemText(index);
        }

        @Override
        public void setMaxValue(int max) {
            this.maxValue = max;
            super.setMaxValue(max);
        }

        /**
         * Intentionally empty here; only DayAdapter stores the names.
         */
        public void setDayNames(String dayNames[]) {

        }
    }

    /**
     * Shows day labels from a prepared name array rather than numbers, so the labels follow
     * whichever calendar setDateTime last chose.
     */
    public class DayAdapter extends NumberAdapter {
        public String dayNames[];

        public DayAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Positions outside the current name array get no text, which keeps a shorter month
            // from reading past its last day.
            if (dayNames != null && index >= 0 && index < dayNames.length) {
                String value = dayNames[index];
                return value instanceof CharSequence ? value : value.toString();
            }

            return null;
        }

        @Override
        public void setDayNames(String dayNames[]) {
            this.dayNames = dayNames;
        }
    }

    /**
     * Formats the wheel position (0 to 23) through a string resource, so the position is the hour.
     */
    public class HourAdapter extends NumberAdapter {
        public HourAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
        }

        @Override
        public CharSequence getItemText(int index) {
            return DatePickerView.this.getResources().getString(R.string.alc_datepicker_hour_solar, "" + index);
        }
    }

    /**
     * Formats the wheel position (0 to 59) through a string resource, so the position is the
     * minute.
     */
    public class MinuteAdapter extends NumberAdapter {
        public MinuteAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
        }

        @Override
        public CharSequence getItemText(int index) {
            return DatePickerView.this.getResources().getString(R.string.alc_datepicker_minute, "" + index);
        }
    }

    /**
     * Constructor
     */
    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 for both sides is MATCH_PARENT, so the picker fills its parent.
        this.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        initViews();
    }

    /**
     * The order matters: wheels must be looked up before visibility is applied, month arrays must
     * exist before MonthAdapter is built, and adapters must exist before initItemStyle and
     * setViewAdapter use them.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.alc_base_timepicker, this);
        Context context = getContext();
        yearWheel = (WheelView) findViewById(R.id.alc_timepick_year);
        monthWheel = (WheelView) findViewById(R.id.alc_timepick_month);
        dayWheel = (WheelView) findViewById(R.id.alc_timepick_day);
        hourWheel = (WheelView) findViewById(R.id.alc_timepick_hour);
        minuteWheel = (WheelView) findViewById(R.id.alc_timepick_minute);

        // Applies the default dateOpts as soon as the wheel references are set.
        updateWheelVisibility();

        String[] months = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_calendar_month);
        this.solarMonths = new LabeledValue[months.length];
        for (int i = 0; i < months.length; i++) {
            this.solarMonths[i] = new LabeledValue(months[i], i + 1);
        }
        months = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
        this.lunarMonths = new LabeledValue[months.length];
        for (int i = 0; i < months.length; i++) {
            this.lunarMonths[i] = new LabeledValue(months[i], i + 1);
        }

        int count = 31;
        dayNames = new String[count];
        for (int i = 1; i <= count; ++i) {
            dayNames[i - 1] = String.valueOf(i);
        }
        lunarDayNames = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_day);

        // Wheel position 0 is 1901, so a year maps to position year - 1901; for example 1985 sits
        // at position 84.
        yearAdapter = new NumberAdapter(context, 1901, 2100);
        monthAdapter = new MonthAdapter(context);
        dayAdapter = new DayAdapter(context, 1, 31);
        hourAdapter = new HourAdapter(context, 0, 23);
        minuteAdapter = new MinuteAdapter(context, 0, 59);

        initItemStyle();

        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.addScrollingListener(this);
        // This view is registered only as a scrolling listener, so its onChanged runs only if
        // someone registers it through setChangeListener.
        yearWheel.setCyclic(true);

        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.addScrollingListener(this);
        monthWheel.setCyclic(true);

        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.addScrollingListener(this);
        dayWheel.setCyclic(true);

        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.addScrollingListener(this);
        hourWheel.setCyclic(true);

        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.addScrollingListener(this);
        minuteWheel.setCyclic(true);
    }

    public final void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void initItemStyle() {
        int layoutId = R.layout.alc_base_timepicker_item;
        int ressId = R.id.alc_timepick_item_text;
        yearAdapter.setItemResource(layoutId);
        yearAdapter.setItemTextResource(ressId);
        monthAdapter.setItemResource(layoutId);
        monthAdapter.setItemTextResource(ressId);
        dayAdapter.setItemResource(layoutId);
        dayAdapter.setItemTextResource(ressId);
        hourAdapter.setItemResource(layoutId);
        hourAdapter.setItemTextResource(ressId);
        minuteAdapter.setItemResource(layoutId);
        minuteAdapter.setItemTextResource(ressId);
    }

    /**
     * Adds an outside listener to the year, month and day wheels only; hour and minute changes are
     * not reported to it.
     */
    public void setChangeListener(WheelView.OnWheelChangedListener listener) {
        yearWheel.addChangingListener(listener);
        monthWheel.addChangingListener(listener);
        dayWheel.addChangingListener(listener);
    }

    /**
     * Reads the month value from the adapter item rather than the wheel position, so a leap month
     * arrives as month + 12 and setDateTime can recognise it.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int month = monthAdapter.getItem(monthWheel.getCurrentItem()).value;
        setDateTime(yearWheel.getCurrentItem() + 1901, month, dayWheel.getCurrentItem() + 1,
                hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int month = monthAdapter.getItem(monthWheel.getCurrentItem()).value;
        setDateTime(yearWheel.getCurrentItem() + 1901, month, dayWheel.getCurrentItem() + 1,
                hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    /**
     * Keeps the current hour and minute and changes only the date.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        setDateTime(year, monthOfYear, dayOfMonth, getHourOfDay(), getMinute());
    }

    /**
     * Expects monthOfYear in the adapter value encoding, with a lunar leap month as month + 12;
     * the year is set first because both the month list and the day count depend on it.
     */
    public void setDateTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
        int maximum;
        // The lunar range stops one year earlier than the solar range.
        yearAdapter.setMaxValue(dateType == 1 ? 2100 : 2099);
        yearWheel.setCurrentItem(year - 1901);// 重置年

        if (dateType == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear - 1);
            // Setting the day to 1 stops the current day of the month from rolling the calendar
            // into the next month before getActualMaximum is read.
            calendar.set(Calendar.DATE, 1);
            maximum = calendar.getActualMaximum(Calendar.DATE);
            monthAdapter.useSolarMonths();
        } else {
            // The leap month for the year decides whether the month list gets a thirteenth entry
            // before the month is looked up in it.
            final int leapMonth = LunarConverter.getLeapMonth(year);
            monthAdapter.insertLeapMonth(leapMonth);
            // leap months are encoded as month + 12
            if (monthOfYear > 12 && monthOfYear - 12 == leapMonth) {
                maximum = LunarConverter.getLeapMonthDays(year);
            } else {
                maximum = LunarConverter.getLunarMonthDays(year, monthOfYear);
            }
        }

        // Must run after the month list is swapped, because the same month value can sit at
        // different positions in the plain and leap-inserted lists.
        monthWheel.setCurrentItem(monthAdapter.indexOfValue(monthOfYear));

        // The day is clamped to the month length; for example a solar 31 in February 2021 becomes
        // 28.
        dayOfMonth = dayOfMonth > maximum ? maximum : dayOfMonth;

        // Day labels and maximum are replaced only when the month length is not -1.
        if (maximum != -1) {
            NumberAdapter adapter = (NumberAdapter) dayAdapter;
            adapter.setDayNames(getDayNames(maximum));
            adapter.setMaxValue(maximum);
        }

        dayWheel.setCurrentItem(dayOfMonth - 1);
        hourWheel.setCurrentItem(hourOfDay);
        minuteWheel.setCurrentItem(minute);

    }

    /**
     * Returns the first count labels of the active calendar's day table; count must not exceed the
     * table length.
     */
    public final String[] getDayNames(int count) {
        String[] dayNames = new String[count];
        System.arraycopy((dateType == 1) ? this.dayNames : lunarDayNames,
                0, dayNames, 0, count);
        return dayNames;
    }

    /**
     * Shows a wheel only when its whole hex digit is 0xf; the default 1048320 is 0xFFF00, which
     * shows year, month and day and hides hour and minute.
     */
    public final void updateWheelVisibility() {
        setViewVisible(yearWheel, (dateOpts & 0xf0000L) == 983040L);
        setViewVisible(monthWheel, (dateOpts & 0xf000L) == 61440L);
        setViewVisible(dayWheel, (dateOpts & 0xf00L) == 3840L);
        setViewVisible(hourWheel, (dateOpts & 0xf0L) == 240L);
        setViewVisible(minuteWheel, (dateOpts & 0xfL) == 15L);
    }

    public void setDateOpts(long dateOpts) {
        this.dateOpts = dateOpts;
        updateWheelVisibility();
    }

    /**
     * The new type is stored before converting, because setDate reads dateType to choose the month
     * list, year limit and day labels.
     */
    public void setDateType(int dateType) {
        int oldDateType = this.dateType;
        this.dateType = dateType;
        if (oldDateType != dateType) {
            if (oldDateType == 1) {
                // For example a library month of -4 becomes 12 - (-4) = 16, the wheel value of
                // leap fourth month.
                Lunar lunarDate = LunarConverter.solarToLunar(getYear(), getMonthOfYear(), getDayOfMonth());
                // the library writes a leap month as -month, the wheels as month + 12
                setDate(lunarDate.getYear(), lunarDate.getMonth() < 0 ? 12 - lunarDate.getMonth() : lunarDate.getMonth(), lunarDate.getDay());
            } else if (oldDateType == 2) {
                final int year = getYear();
                int monthOfYear = getMonthOfYear();
                final int dayOfMonth = getDayOfMonth();

                final int leapMonth = LunarConverter.getLeapMonth(year);
                final boolean hasLeap = (leapMonth > 0);
                // getMonthOfYear is position + 1, so with leapMonth 4 the leap entry at position 4
                // reads as 5; that reading marks the leap month, and any reading above 4 is moved
                // down one to get the real month number.
                boolean isLeapMonth = hasLeap && (monthOfYear == leapMonth + 1);
                if (leapMonth != 0 && monthOfYear > leapMonth) {
                    --monthOfYear;
                }
                // The leap month is passed to lunarToSolar as month + 12, the same encoding the
                // month list uses.
                Calendar solarDate = LunarConverter.lunarToSolar(year, isLeapMonth ? monthOfYear + 12 : monthOfYear, dayOfMonth);
                setDate(solarDate.get(Calendar.YEAR), solarDate.get(Calendar.MONTH) + 1, solarDate.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    public int getDateType() {
        return dateType;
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

    public WheelView getMinuteView() {
        return minuteWheel;
    }

    public int getYear() {
        return yearWheel.getCurrentItem() + 1901;
    }

    /**
     * Returns the position + 1 rather than the adapter value, so in lunar mode after a leap month
     * the result is one higher than the month number.
     */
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

    /**
     * Puts the raw wheel readings into a cleared Calendar without converting, so in lunar mode the
     * fields are lunar numbers.
     */
    public Calendar getTimeCalendar() {
        int year = getYear();
        int monthOfYear = getMonthOfYear();
        int dayOfMonth = getDayOfMonth();
        int hourOfDay = getHourOfDay();
        int minute = getMinute();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthOfYear - 1, dayOfMonth, hourOfDay, minute);
        return calendar;
    }

    /**
     * In solar mode it copies the wheels directly; in lunar mode it converts the date through
     * LunarConverter and keeps the wheel hour and minute; for any other dateType it returns the
     * current time.
     */
    public Calendar getSolarDate() {
        Calendar solarDate = Calendar.getInstance();
        if (dateType == 1) {
            final int year = getYear();
            final int monthOfYear = getMonthOfYear() - 1;
            final int dayOfMonth = getDayOfMonth();
            final int hourOfDay = getHourOfDay();
            final int minute = getMinute();
            solarDate.clear();
            solarDate.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
        } else if (dateType == 2) {
            final int year = getYear();
            int monthOfYear = getMonthOfYear();
            final int dayOfMonth = getDayOfMonth();

            final int leapMonth = LunarConverter.getLeapMonth(year);
            boolean hasLeap = (leapMonth > 0);
            // Same position-to-month correction as setDateType: the entry right after the leap
            // position's number is the leap month itself.
            boolean isLeapMonth = hasLeap && (monthOfYear == leapMonth + 1);
            if (leapMonth != 0 && monthOfYear > leapMonth) {
                --monthOfYear;
            }
            Calendar calendar = LunarConverter.lunarToSolar(year, isLeapMonth ? monthOfYear + 12 : monthOfYear, dayOfMonth);
            int solarYear = calendar.get(Calendar.YEAR);
            int solarMonthOfYear = calendar.get(Calendar.MONTH);
            int solarDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int solarHour = getHourOfDay();
            int solarMinute = getMinute();
            solarDate.clear();
            solarDate.set(solarYear, solarMonthOfYear, solarDayOfMonth, solarHour, solarMinute);
        }
        return solarDate;
    }

    /**
     * Milliseconds of getTimeCalendar, so it carries the same unconverted fields in lunar mode.
     */
    public long getTimeInMillions() {
        return getTimeCalendar().getTimeInMillis();
    }

}
