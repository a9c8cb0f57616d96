/*
 * Base activity that reports its own visibility to a PageTracker and runs app-wide setup on
 * create. On resume and pause it starts or ends a page named by its local class name, unless
 * shouldTrackPage is overridden to return false, and in every case it forwards the resume or pause
 * to the tracker. Key-down events are offered first to the fragment on top of fragmentStack and
 * reach the default handling only when that fragment declines.
 */
package oms.mmc.app.fragment;

import common.PageTracker;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Stack;

import yg.AppInitializer;

public class BaseFragmentActivity extends FragmentActivity {
    public PageTracker pageTracker = new PageTracker();
    /**
     * Only its top entry is asked about key events; nothing in this class fills it, so it stays
     * null unless a subclass assigns it.
     */
    public Stack<BaseFragment> fragmentStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker is initialised before AppInitializer sees the activity and before onResume
        // makes any pageStart call.
        pageTracker.init(this);
        AppInitializer.onActivityCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public Activity getActivity() {
        return BaseFragmentActivity.this;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shouldTrackPage()) {
            pageTracker.pageEnd(getLocalClassName());
            pageTracker.onPause();
        } else {
            pageTracker.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldTrackPage()) {
            pageTracker.pageStart(getLocalClassName());
            pageTracker.onResume();
        } else {
            pageTracker.onResume();
        }
    }

    public boolean shouldTrackPage() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result from the top fragment consumes the event; otherwise the framework's own
        // key handling runs.
        if (!dispatchKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // A missing or empty stack, or a null entry on top, means no fragment wants the event.
        if (fragmentStack == null || fragmentStack.size() == 0) {
            return false;
        }
        BaseFragment f = this.fragmentStack.peek();
        if (f == null) {
            return false;
        }
        return f.dispatchKeyDown(keyCode, event);
    }

    /**
     * Swaps whatever fragment sits in the container for the given one without adding a back stack
     * entry; commit schedules the change rather than running it at once.
     */
    public void replaceFragment(int viewId, Fragment fragment) {
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction ft = fragmentMgr.beginTransaction();
        ft.replace(viewId, fragment);
        ft.commit();
    }
}
