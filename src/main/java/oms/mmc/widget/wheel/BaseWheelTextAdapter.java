/*
 * Produces one row view per item index for WheelView, reading the text from the subclass through
 * getItemsCount and getItemText. getItem builds a fresh view on every call, either inflated from
 * the item layout or a centred single-line TextView made in code. notifyDataChanged tells each
 * registered observer, which is how a wheel learns the items changed.
 */
package oms.mmc.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text items for a {@link oms.mmc.widget.WheelView}. Each item is a TextView, or the item layout
 * set with {@link #setItemResource(int)} holding the TextView {@link #setItemTextResource(int)}.
 */
public abstract class BaseWheelTextAdapter {

	protected final Context context;
	private int itemResource;
	private int itemTextResource;
	/**
	 * Used only for rows made in code; TextView.setTextSize takes it in scaled pixels.
	 */
	private int textSize = 18;
	private final List<DataSetObserver> observers = new ArrayList<>();

	public BaseWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** The view of item index; an index outside the items gives an empty row of the same height. */
	public View getItem(int index, ViewGroup parent) {
		View view;
		TextView text;
		if (itemResource != 0) {
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			// With a layout but no text id, the layout's root itself is cast to TextView, so that
			// root must be one.
			text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource) : (TextView) view;
		} else {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(textSize);
			text.setTextColor(0xFF333333);
			text.setMaxLines(1);
			// Six density-independent pixels on every side, e.g. 12 px at density 2.
			int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
			text.setPadding(pad, pad, pad, pad);
			view = text;
		}
		// Indexes outside 0..count-1 show empty text but keep the row's height.
		text.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
		return view;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	public void notifyDataChanged() {
		// Iterates over a copy, so an observer may register others while being told.
		for (DataSetObserver observer : new ArrayList<>(observers)) {
			observer.onChanged();
		}
	}
}
