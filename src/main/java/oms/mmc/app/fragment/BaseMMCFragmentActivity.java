/*
 * Activity counterpart of the bar-wrapping fragment: every setContentView variant is routed
 * through ActivityHelper, so the given layout is wrapped with a top and a bottom bar before it
 * becomes the window content. After wrapping, the bars go to overridable hooks and the top bar's
 * title and buttons are bound. Titles are offered to the helper first and reach the framework
 * title only when the helper declines. The helper is created in onCreate, so setContentView must
 * be called after super.onCreate.
 */
package oms.mmc.app.fragment;

import common.ActivityHelper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

@SuppressWarnings("unused")
public class BaseMMCFragmentActivity extends BaseFragmentActivity {

    public ActivityHelper barHelper = new ActivityHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base activity has set up page tracking; barHelper needs this call before
        // any setContentView.
        barHelper.onCreate(this, savedInstanceState);
    }

    public void setBarsVisible(boolean isVisible) {
        barHelper.setBarsVisible(isVisible);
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

    @SuppressWarnings("ConstantConditions")
    public void onTopBarReady(MMCTopBarView topBar) {

    }

    @SuppressWarnings("ConstantConditions")
    public void onBottomBarReady(MMCBottomBarView bottomBar) {

    }

    @SuppressWarnings("ConstantConditions")
    public void bindTitle(TextView topText) {

    }

    @SuppressWarnings("ConstantConditions")
    public void bindLeftButton(Button leftButton) {
        // Pops the support fragment back stack if it can; with nothing to pop, it behaves like the
        // system back key.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    BaseMMCFragmentActivity.this.onBackPressed();
                }
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void bindRightButton(Button rightButton) {

    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own layout params; the next
        // overload then gives it full-size params.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Defaults to filling the window, then goes through the wrapping overload.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The wrapped view, not the raw one, becomes the window content, and the bars are set up
        // only once that content is in place.
        barHelper.attachView(view);
        super.setContentView(barHelper.getContentView(), params);
        initBars();
    }

    private void initBars() {
        MMCTopBarView topBar = barHelper.getTopBar();
        MMCBottomBarView bottomBar = barHelper.getBottomBar();
        onTopBarReady(topBar);
        onBottomBarReady(bottomBar);
        bindTitle(topBar.getTopTextView());
        bindLeftButton(topBar.getLeftButton());
        bindRightButton(topBar.getRightButton());
    }

    @Override
    public void setTitle(CharSequence title) {
        // handleTitle returning true means the helper showed the title itself, so the framework
        // title is left untouched.
        if (!barHelper.handleTitle(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (!barHelper.handleTitle(titleId)) {
            super.setTitle(titleId);
        }
    }

    public void setBottomBarVisible(boolean isVisible) {
        barHelper.setBottomBarVisible(isVisible);
    }
}
