/*
 * Abstract base for login fragments. onCreateView asks the subclass for its content view, inflates
 * a shared frame holding a LoginTitleBar, and places the content in that frame's container at full
 * size. The back key finishes the hosting activity. The boolean hooks all return false and
 * onFragmentReady does nothing unless overridden.
 */
package com.velviria.talvavan.login.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velviria.talvavan.login.R;

import oms.mmc.app.fragment.BaseFragment;

public abstract class BaseLoginFragment extends BaseFragment {

    /**
     * Assigned only in onCreateView, so getTitleBar returns null before the view is created.
     */
    public LoginTitleBar titleBar;

    public boolean shouldShowTitleBar() {
        return false;
    }

    public boolean shouldFitStatusBar() {
        return false;
    }

    public boolean isTransparentNavigation() {
        return false;
    }

    public void onFragmentReady() {

    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity is finished and the event still goes to super, whose result is
            // returned.
            getActivity().finish();
        }
        return super.dispatchKeyDown(keyCode, event);
    }

    public LoginTitleBar getTitleBar() {
        return titleBar;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass view is created first, then wrapped; the base is inflated with no parent,
        // so the base's own root becomes the fragment view.
        View view = createContentView(inflater, container, savedInstanceState);
        View base = inflater.inflate(R.layout.talvavan_login_base_frag, null);
        titleBar = base.findViewById(R.id.talvavan_login_title);
        FrameLayout rootLayout = base.findViewById(R.id.talvavan_login_frag_container);
        // The content fills the container in both directions regardless of its own layout
        // parameters.
        rootLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return base;
    }
}
