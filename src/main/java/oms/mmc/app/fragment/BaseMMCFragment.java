/*
 * Abstract fragment that wraps the subclass's content view in a layout with a top bar and a bottom
 * bar supplied by ActivityHelper. onCreateView asks the subclass for its content, attaches it to
 * the helper, hands the bars to overridable hooks and returns the helper's wrapping view instead
 * of the raw content. The helper is created with the host activity in onCreate, which must run
 * before the view is built, and then follows the fragment's pause, resume and destroy calls.
 */
package oms.mmc.app.fragment;

import common.ActivityHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public abstract class BaseMMCFragment extends BaseFragment {
    public ActivityHelper barHelper = new ActivityHelper();

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barHelper.onCreate(getActivity(), savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the content is attached before initBars fetches the bars, and
        // onContentReady runs only after every bar hook has run.
        View child = createContentView(inflater, container, savedInstanceState);
        barHelper.attachView(child);
        initBars();
        onContentReady();
        return barHelper.getContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        barHelper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        barHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        barHelper.onResume();
    }

    public void onContentReady() {
    }

    public void onBottomBarReady(MMCBottomBarView bottomBar) {

    }

    public void onTopBarReady(MMCTopBarView topBar) {

    }

    public void bindTitle(TextView topText) {

    }

    /**
     * By default the left button pops this fragment manager's back stack and, only when nothing
     * was popped, passes back handling to the activity.
     */
    public void bindLeftButton(Button leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getFragmentManager().popBackStackImmediate()) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    public void bindRightButton(Button rightButton) {

    }

    /**
     * Gives both bars to the hooks first, then binds the title text and the two buttons of the top
     * bar; the top bar returned by the helper is dereferenced without a null check.
     */
    private void initBars() {
        MMCTopBarView topBar = barHelper.getTopBar();
        MMCBottomBarView bottomBar = barHelper.getBottomBar();
        onTopBarReady(topBar);
        onBottomBarReady(bottomBar);
        bindTitle(topBar.getTopTextView());
        bindLeftButton(topBar.getLeftButton());
        bindRightButton(topBar.getRightButton());
    }
}
