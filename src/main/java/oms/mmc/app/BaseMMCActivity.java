/*
 * Same bar frame as the ActionBar variant, built on the plain BaseActivity. An ActivityHelper
 * wraps whatever view is passed to setContentView, the wrapper becomes the real content, and
 * setupBars then offers the top bar, bottom bar, title text and buttons to subclass hooks. The
 * helper follows the superclass in onCreate, onPause, onResume and onDestroy, so page tracking is
 * reported before the helper acts.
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

public class BaseMMCActivity extends BaseActivity {

    public ActivityHelper helper = new ActivityHelper();

    public void onBottomBarReady(MMCBottomBarView bottomBarView) {
    }

    public void onTopBarReady(MMCTopBarView topBarView) {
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
     * Hooks are called in a fixed order, bars first and buttons last. Only setupLeftButton does
     * anything by default, making the left button finish the activity.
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

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own params; the next overload
        // supplies MATCH_PARENT in both directions.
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
        // handleTitle returning true means the helper has shown the title itself, so the default
        // activity title is left untouched.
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
