/*
 * Backs a ListView of pay ways, each drawn as a platform single-choice row with a check mark. The
 * adapter also serves as the list's item-click listener: a tap stores the position in selected,
 * redraws the rows and tells the SelectionListener.
 */
package oms.mmc.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/** The pay ways as a single-choice list; the first one is chosen until the user taps another. */
public class PayWayAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public interface SelectionListener {
        void onSelected(int index);
    }

    private final Context context;
    private final List<MMCPayOnLineParams> items;
    private SelectionListener selectionListener;
    private int selected;

    public PayWayAdapter(Context context, List<MMCPayOnLineParams> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so convertView must come from this same layout.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(items.get(position).name);
        // The check mark follows selected, not the ListView's own choice state.
        view.setChecked(position == selected);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        // Redrawing every row moves the check mark from the old row to the tapped one.
        notifyDataSetChanged();
        // The listener is optional; it gets the position, which is an index into items.
        if (selectionListener != null) {
            selectionListener.onSelected(position);
        }
    }
}
