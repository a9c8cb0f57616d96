package common;

import android.app.Activity;

import oms.mmc.app.MMCApplication;
import oms.mmc.util.Logger;

/**
 * Page statistics of one screen: page start and end events, keyed by page name, with how long the
 * page was shown, and the screen's resume and pause.
 */
public class PageTracker {

    private static final String TAG = "PageTracker";

    private Activity activity;
    private String page;
    private long pageStartedAt;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void pageStart(String pageName) {
        page = pageName;
        pageStartedAt = System.currentTimeMillis();
        Logger.log(TAG, "page start: " + pageName);
    }

    public void pageEnd(String pageName) {
        long shown = pageName.equals(page) ? System.currentTimeMillis() - pageStartedAt : 0;
        page = null;
        Logger.log(TAG, "page end: " + pageName + " (" + shown + " ms)");
    }

    public void onResume() {
        Logger.log(TAG, "resume: " + (activity == null ? "" : activity.getLocalClassName()));
    }

    public void onPause() {
        Logger.log(TAG, "pause: " + (activity == null ? "" : activity.getLocalClassName()));
    }

    public MMCApplication getMMCApplication() {
        return (MMCApplication) activity.getApplication();
    }
}
