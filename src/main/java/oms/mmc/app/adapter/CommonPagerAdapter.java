/*
 * Adapts a list of items to a ViewPager: the page count follows the list size, each page view is
 * its own key object, and setting dataChanged makes the pager treat every page as gone so it
 * rebuilds them on the next notifyDataSetChanged.
 */
package oms.mmc.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CommonPagerAdapter<T> extends PagerAdapter {

    public List<T> items;
    public boolean dataChanged;

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, so the key object kept for a position must be the page
        // view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        position = Math.max(0, Math.min(position, items.size() - 1));
        items.get(position);
        // Releasing item data is not implemented in this adapter.
        throw null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        items.get(position);
        // Binding item data is not implemented in this adapter.
        throw null;
    }

    @Override
    public int getItemPosition(Object object) {
        // While dataChanged is true every page reports POSITION_NONE, so notifyDataSetChanged
        // drops and recreates all pages; otherwise the default keeps them in place.
        if (dataChanged) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
