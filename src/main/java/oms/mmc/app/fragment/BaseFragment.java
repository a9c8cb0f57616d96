/*
 * Base fragment that reports its visibility to a PageTracker under its simple class name. A page
 * starts on resume or when the fragment is shown, and ends on pause or when it is hidden. The
 * tracker is initialised with the host activity in onCreate, before any of these page calls. The
 * key hooks return false so the host activity keeps key events unless a subclass consumes them.
 */
package oms.mmc.app.fragment;

import common.PageTracker;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public PageTracker pageTracker = new PageTracker();

    /**
     * Looks the id up in the fragment's root view and returns null before that view exists or
     * after it is gone; the cast to T is unchecked, so asking for the wrong view type fails at the
     * caller.
     */
    public <T extends View> T findView(int viewId) {
        View parent = getView();
        if (parent == null) {
            return null;
        }
        return (T) parent.findViewById(viewId);
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTracker.init(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pageTracker.pageEnd(getPageName());
        } else {
            pageTracker.pageStart(getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pageTracker.pageEnd(getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        pageTracker.pageStart(getPageName());
    }

    /**
     * Returning false leaves the event to the activity; a subclass returns true to consume it.
     */
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

}
