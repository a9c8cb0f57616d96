/*
 * Base AppCompat activity that initializes a PageTracker and then the app initializer in onCreate.
 * It reports each pause and resume to the tracker, wrapping them in page end and page start events
 * named by getLocalClassName unless shouldSkipTracking returns true.
 */
package oms.mmc.app;

import common.PageTracker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import yg.AppInitializer;

/**
 * ActionBar的
 */
public class BaseActionBarActivity extends AppCompatActivity {
    public PageTracker tracker = new PageTracker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker.init(this);
        AppInitializer.onActivityCreate(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Skipping drops only the page events; the tracker still receives onPause here, just as
        // onResume is still forwarded.
        if (shouldSkipTracking()) {
            tracker.onPause();
        } else {
            tracker.pageEnd(getLocalClassName());
            tracker.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldSkipTracking()) {
            tracker.onResume();
        } else {
            tracker.pageStart(getLocalClassName());
            tracker.onResume();
        }
    }


    /**
     * 手动跳过指定Activity的页面统计
     *
     * @return true 跳过 Activity采集逻辑
     */
    public boolean shouldSkipTracking() {
        return false;
    }
}
