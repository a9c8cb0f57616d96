/*
 * Lists the whole numbers from minValue to maxValue as wheel items, index 0 being minValue.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

/**
 * The numbers minValue..maxValue as wheel items.
 */
public class NumericWheelAdapter extends BaseWheelTextAdapter {

	private final int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends count: 1..31 gives 31 items, and index 0 shows "1".
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return String.valueOf(minValue + index);
		}
		return null;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		// Notifying lets an attached wheel pull its current item back inside the new range, e.g.
		// when the days of a month shrink.
		notifyDataChanged();
	}
}
