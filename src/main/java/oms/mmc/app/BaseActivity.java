/*
 * Plain Activity base with the same PageTracker flow as the ActionBar variant but no way to opt
 * out. onCreate initializes the tracker and the app initializer, and every pause and resume is
 * reported as a page end or start under getLocalClassName before the tracker's own onPause or
 * onResume.
 */
package oms.mmc.app;

import common.PageTracker;

import android.app.Activity;
import android.os.Bundle;

import yg.AppInitializer;

public class BaseActivity extends Activity {

    public PageTracker tracker = new PageTracker();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker.init(this);
        AppInitializer.onActivityCreate(this);
    }

    public Activity getActivity() {
        return this;
    }

    public MMCApplication getMMCApplication() {
        return tracker.getMMCApplication();
    }

    @Override
    public void onPause() {
        super.onPause();
        tracker.pageEnd(getLocalClassName());
        tracker.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.pageStart(getLocalClassName());
        tracker.onResume();
    }
}
