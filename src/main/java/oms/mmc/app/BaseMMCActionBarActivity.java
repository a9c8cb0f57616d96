/*
 * Adds a top and bottom bar frame, managed by an ActivityHelper, to the ActionBar base activity.
 * Every setContentView overload ends in the three-argument form, which lets the helper wrap the
 * page view, installs the helper's wrapper as the real content, and then runs setupBars so
 * subclasses can configure the bars through empty hooks. Lifecycle calls reach the helper after
 * the superclass, so page tracking runs first. setTitle is offered to the helper before the
 * default title handling.
 */
package oms.mmc.app;

import common.ActivityHelper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * ActionBar
 */
public class BaseMMCActionBarActivity extends BaseActionBarActivity {


    public ActivityHelper helper = new ActivityHelper();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.onCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
    }


    public void onTopBarReady(MMCTopBarView topBarView) {
    }

    public void onBottomBarReady(MMCBottomBarView bottomBarView) {
    }

    public void setupLeftButton(Button leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onRightButtonReady(Button rightButton) {
    }

    public void onTopTextReady(TextView topTextView) {
    }


    /**
     * Final so the hook order stays fixed. It must run after the helper holds the wrapped content,
     * because the bars are read from the helper, and by default the left button finishes the
     * activity.
     */
    public final void setupBars() {
        MMCTopBarView mmcTopBarView = helper.getTopBar();
        MMCBottomBarView mmcBottomBarView = helper.getBottomBar();
        onTopBarReady(mmcTopBarView);
        onBottomBarReady(mmcBottomBarView);
        onTopTextReady(mmcTopBarView.getTopTextView());
        setupLeftButton(mmcTopBarView.getLeftButton());
        onRightButtonReady(mmcTopBarView.getRightButton());
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent ignores the layout root's own layout params, so the
        // MATCH_PARENT params from the next overload are used instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        helper.attachView(view);
        super.setContentView(helper.getContentView(), params);
        setupBars();
    }

    @Override
    public void setTitle(int resId) {
        if (!helper.handleTitle(resId)) {
            super.setTitle(resId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!helper.handleTitle(title)) {
            super.setTitle(title);
        }
    }
}
