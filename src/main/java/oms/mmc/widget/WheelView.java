/*
 * Draws a BaseWheelTextAdapter's items as a five-row wheel. buildItems fills an off-screen
 * LinearLayout with the rows around currentItem, and onMeasure and onDraw measure it by hand;
 * onDraw then paints it shifted by offset. Touch moves change offset, and each time offset passes
 * half a row, currentItem steps by one through setCurrentItem, which tells the changing listeners.
 * Scrolling listeners get a start and a finish around each drag or tap turn. The adapter's
 * notifyDataChanged reaches the wheel through observer.
 */
package oms.mmc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.widget.wheel.BaseWheelTextAdapter;

/**
 * A vertical wheel: the current item sits between two lines in the middle, its neighbours above
 * and below. Dragging turns it one item per item height; a tap on a row turns it to that row.
 */
public class WheelView extends View {

	/** Told every time the current item changes. */
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	/** Told when a drag of the wheel starts and when it ends. */
	public interface OnWheelScrollListener {
		void onScrollingStarted(WheelView wheel);

		void onScrollingFinished(WheelView wheel);
	}

	/**
	 * Odd, so one row sits in the middle with two rows above and two below.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private BaseWheelTextAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	/**
	 * Height of the first built row, used as every row's height; touches are ignored while it is
	 * still 0.
	 */
	private int itemHeight;
	/**
	 * Pixels the rows are dragged off centre; kept within half a row while dragging and reset to 0
	 * when the finger lifts.
	 */
	private int offset;
	private float lastY;
	/**
	 * True from the moment a drag passes the touch slop (or a tap turns the wheel) until up or
	 * cancel, so every onScrollingStarted is paired with one onScrollingFinished.
	 */
	private boolean scrolling;
	/**
	 * Never added to the view tree; only used to build, measure, lay out and draw the rows by
	 * hand.
	 */
	private final LinearLayout itemsLayout;
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

	/**
	 * When the list shrinks below the current index, the wheel moves to the new last item (for
	 * example from index 30 to 27 when 31 items become 28). An empty list leaves currentItem
	 * unchanged.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			int count = getItemsCount();
			if (count > 0 && currentItem >= count) {
				setCurrentItem(count - 1);
			}
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Registers the wheel as a data observer; currentItem is kept as it is, not reset.
	 */
	public void setViewAdapter(BaseWheelTextAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes wrap round on a cyclic wheel and stop at the ends on others. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// For 12 items, index -1 gives ((-1 % 12) + 12) % 12 = 11 on a cyclic wheel and 0
		// otherwise; index 14 gives 2 on a cyclic wheel and 11 otherwise.
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		// Setting the current value again is silent: listeners hear only real changes.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Iterates over a copy, so a listener may add listeners during its callback.
		for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Fills the item rows: the visible ones plus one more above and below for dragging. */
	private void buildItems() {
		itemsLayout.removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = getItemsCount();
		// With half = 3 and currentItem 5, rows for indexes 2 to 8 are built: the five visible
		// rows plus a spare above and below that comes into view while a drag moves the rows by up
		// to half a row.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			// On a plain wheel an index past either end goes to the adapter as it is; the adapter
			// returns an empty row, which keeps the spacing at the ends.
			int index = (cyclic && count > 0) ? ((i % count) + count) % count : i;
			itemsLayout.addView(adapter.getItem(index, itemsLayout),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rows are rebuilt on every measure and every draw because which rows exist depends on
		// currentItem.
		buildItems();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Height is left unspecified so each row takes its natural height; width is capped at what
		// the parent offers.
		itemsLayout.measure(widthMode == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
				: MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
		// The wanted height is five rows, e.g. 40 px rows ask for 200 px.
		itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
		setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		buildItems();
		int width = getWidth();
		// Measured at the view's real width exactly, so gravity-centred text lines up with the
		// view.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		float center = getHeight() / 2f;
		canvas.save();
		canvas.clipRect(0, 0, width, getHeight());
		// With height 200 and 40 px rows, centre is 100 and the shift is 100 - 20 - 3*40 = -40
		// plus offset; the current row, fourth in the layout at 120..160, lands at 80..120,
		// between the two lines.
		canvas.translate(0, center - itemHeight / 2f - (VISIBLE_ITEMS / 2 + 1) * itemHeight + offset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, center - itemHeight / 2f, width, center - itemHeight / 2f, linePaint);
		canvas.drawLine(0, center + itemHeight / 2f, width, center + itemHeight / 2f, linePaint);
	}

	/**
	 * A cyclic wheel can always turn; otherwise the next index must stay inside the list.
	 */
	private boolean canTurn(int step) {
		int next = currentItem + step;
		return cyclic || (next >= 0 && next < getItemsCount());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Still returns true, so the wheel keeps the gesture even when it cannot turn.
		if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				if (getParent() != null) {
					// Keeps parents such as scroll views from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scrolling) {
					// Moves below the touch slop do not start a drag, so a tap stays a tap for the
					// up handler.
					if (Math.abs(event.getY() - lastY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
						break;
					}
					scrolling = true;
					for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
						listener.onScrollingStarted(this);
					}
				}
				offset += (int) (event.getY() - lastY);
				lastY = event.getY();
				// dragging down brings the items above into the middle
				while (offset > itemHeight / 2 && canTurn(-1)) {
					offset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				while (offset < -itemHeight / 2 && canTurn(1)) {
					offset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				// At the end of a plain wheel the loops stop turning, so the clamp keeps the rows
				// from being dragged more than half a row past the first or last item.
				offset = Math.max(-itemHeight / 2, Math.min(offset, itemHeight / 2));
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The rows jump back to centre on the current item at once; there is no settling
				// animation.
				offset = 0;
				if (!scrolling && event.getAction() == MotionEvent.ACTION_UP) {
					// A tap turns to the row under it: height 200, 40 px rows, tap at y 185 gives
					// round(85 / 40) = 2, two items on; a tap on the middle row gives 0 and
					// changes nothing.
					int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
					if (rows != 0 && canTurn(rows)) {
						// A tap turn also counts as scrolling so listeners get the same start and
						// finish pair as for a drag.
						scrolling = true;
						for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
							listener.onScrollingStarted(this);
						}
						setCurrentItem(currentItem + rows);
					}
				}
				// Reached for both up and cancel, so a cancelled drag still reports its finish.
				if (scrolling) {
					scrolling = false;
					for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
						listener.onScrollingFinished(this);
					}
				}
				invalidate();
				break;
		}
		return true;
	}
}
