/*
 * Base activity on the Fragmentation library's SupportActivity with the same page tracking, app
 * setup and key routing as the plain fragment activity. Resume and pause start or end a page named
 * after the local class name when shouldTrackPage allows, and always forward to the tracker.
 * Key-down events go first to the top of fragmentStack. A root fragment is either loaded into the
 * container when nothing is showing yet, or swapped in by the current top fragment.
 */
package oms.mmc.app.fragment;

import common.PageTracker;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Stack;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import yg.AppInitializer;
import me.yokeyword.fragmentation.ISupportFragment;

public class BaseSupportActivity extends SupportActivity {
    public PageTracker pageTracker = new PageTracker();
    /**
     * Stays null unless a subclass fills it; only its top entry is asked about key events.
     */
    public Stack<BaseSupportFragment> fragmentStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTracker.init(this);
        AppInitializer.onActivityCreate(this);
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
        if (!dispatchKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Without a stack, with an empty one or with a null top entry, the event falls through to
        // the default key handling.
        if (fragmentStack == null || fragmentStack.isEmpty()) {
            return false;
        }
        BaseSupportFragment f = this.fragmentStack.peek();
        if (f == null) {
            return false;
        }
        return f.dispatchKeyDown(keyCode, event);
    }


    /**
     * Two-argument form that never asks to hide the other fragments.
     */
    public void loadRootFragment(final int containerId, final ISupportFragment toFragment) {
        showRootFragment(containerId, toFragment, false);
    }

    public void showRootFragment(final int containerId, final ISupportFragment toFragment, boolean hideOther) {
        // With no fragment on top yet, the library loads the new fragment as the root of the
        // container; otherwise the current top fragment replaces itself with the new one and
        // containerId is not used.
        final ISupportFragment from = getTopFragment();
        if (from == null) {
            loadRootFragment(containerId, toFragment, hideOther, false);
        } else {
            // A top fragment that is not a SupportFragment leaves the call with no effect.
            if (from instanceof SupportFragment) {
                final SupportFragment fromFragment = (SupportFragment) from;
                fromFragment.replaceFragment(toFragment, hideOther);
            }
        }
    }
}
