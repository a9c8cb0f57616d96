/*
 * Feeds pay channels into a ListView as checkable rows and also serves as that list's item-click
 * listener, so it must be set both as the adapter and as the OnItemClickListener. A click moves
 * the single selection, redraws the rows so only the chosen one is checked, and reports the
 * channel index to the listener.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.talvavan.pay.model.PayChannelModel;

import java.util.List;

/** The pay channels to choose from; the first is chosen at the start. */
public class ChannelAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public interface OnChannelSelectListener {
        void onSelect(int position);
    }

    private final Activity activity;
    private final List<PayChannelModel> channels;
    /**
     * Index into channels, not into the list's positions; 0 means the first channel is checked
     * before any click.
     */
    private int selected = 0;
    private OnChannelSelectListener listener;

    public ChannelAdapter(Activity activity, List<PayChannelModel> channels) {
        this.activity = activity;
        this.channels = channels;
    }

    public void setOnChannelSelectListener(OnChannelSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public PayChannelModel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows are cast too, so the root of pay_channel_item must be a CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.pay_channel_item, parent, false));
        view.setText(getItem(position).getName());
        view.setChecked(position == selected);
        return view;
    }

    /** Positions of the list count its header rows first. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with one header row, a click at position 3 selects channels[2]; a click on the
        // header gives -1, which the range check below drops.
        int index = position - (parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0);
        if (index < 0 || index >= channels.size()) return;
        selected = index;
        // Redraws every row so the previously checked one is cleared.
        notifyDataSetChanged();
        if (listener != null) listener.onSelect(index);
    }
}
