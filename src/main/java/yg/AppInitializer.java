package yg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import oms.mmc.util.Logger;

/**
 * Start-up of the outside SDKs the app uses (analytics, push) and the app's one facade for them.
 */
public final class AppInitializer {

    private static Application application;

    private AppInitializer() {
    }

    /** Third-party SDKs: they run in this application from here on. */
    public static void initSdk(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** A page was shown (analytics: page views; only logged here). */
    public static void trackPage(Activity activity, String page) {
        Logger.log("AppInitializer", "page " + page);
    }

    /** An analytics event (only logged here). */
    public static void onEvent(Context context, String event) {
        Logger.log("AppInitializer", "event " + event);
    }

    public static void onEventWithLabel(Context context, String event, String label) {
        Logger.log("AppInitializer", "event " + event + ": " + label);
    }

    /** An activity was created: analytics counts the app start from it. */
    public static void onActivityCreate(Activity activity) {
        Logger.log("AppInitializer", "activity created: " + activity.getLocalClassName());
    }

    /** Push registration: the push relay (com.velviria.push) registers itself when it starts. */
    public static void initPush(Application app) {
    }
}
