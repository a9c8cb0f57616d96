package oms.mmc.app.fragment;

import common.PageTracker;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Stack;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import startup.AppInitializer;
import support.FragmentContract;

public class BaseSupportActivity extends SupportActivity {
    public PageTracker pageTracker = new PageTracker();
    public Stack<BaseSupportFragment> fragmentStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTracker.init(this);
        AppInitializer.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public Activity getActivity() {
        return BaseSupportActivity.this;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shouldTrackPage()) {
            pageTracker.onPause();
        } else {
            pageTracker.pageEnd(getLocalClassName());
            pageTracker.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldTrackPage()) {
            pageTracker.onResume();
        } else {
            pageTracker.pageEnd(getLocalClassName());
            pageTracker.onResume();
        }
    }

    public boolean shouldTrackPage() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!dispatchKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        if (fragmentStack == null || fragmentStack.isEmpty()) {
            return false;
        }
        BaseSupportFragment f = this.fragmentStack.peek();
        if (f == null) {
            return false;
        }
        return f.dispatchKeyDown(keyCode, event);
    }


    public void loadRootFragment(final int containerId, final FragmentContract toFragment) {
        showRootFragment(containerId, toFragment, false);
    }

    public void showRootFragment(final int containerId, final FragmentContract toFragment, boolean hideOther) {
        final FragmentContract from = q();
        if (from == null) {
            s(containerId, toFragment, hideOther, false);
        } else {
            if (from instanceof SupportFragment) {
                final SupportFragment fromFragment = (SupportFragment) from;
                fromFragment.P(toFragment, hideOther);
            }
        }
    }
}
