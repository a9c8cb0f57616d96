/*
 * Frame layout that inflates a sheet holding a title and a ListView, then shows a string array as
 * rows. setItems wraps the given array in a new CountryAdapter, and setItemClick passes the
 * listener on to the list. All three constructors run initView, so the child views exist before
 * either setter is used.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

public class CountryListView extends FrameLayout {
    public TextView titleView;
    public ListView listView;
    /**
     * Array from the last setItems call; null until setItems is called.
     */
    public String[] items;

    public CountryListView(Context context) {
        super(context);
        initView();
    }

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.talvavan_country_list_sheet_view, this);
        titleView = (TextView) findViewById(R.id.talvavan_country_list_title);
        // The title is set in code, replacing any text given in the layout file.
        titleView.setText("所在地区");
        listView = (ListView) findViewById(R.id.talvavan_country_list_view);
    }

    public void setItemClick(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Each call replaces the adapter. A null array makes getCount throw as soon as the list asks
     * for its size.
     */
    public void setItems(String[] items) {
        this.items = items;
        listView.setAdapter(new CountryAdapter(getContext(), this.items));
    }

    /**
     * Keeps a reference to the caller's array rather than a copy.
     */
    public static class CountryAdapter extends BaseAdapter {
        public String[] items;
        public Context context;

        public CountryAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public String getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so an id matches the same country only while the
            // array order stays unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder stored in its tag, which skips inflating and
            // findViewById. A new row is inflated, has its TextView looked up once, and stores the
            // holder for later reuse.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.talvavan_country_sheet_list_item, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.talvavan_login_country_item_tv);
                convertView.setTag(viewHolder);
            }

            viewHolder.textView.setText(getItem(position));
            return convertView;
        }
    }

    /**
     * Caches a row's TextView so getView can fill a recycled row without looking the view up
     * again.
     */
    public static class ViewHolder {
        public TextView textView;
    }
}
