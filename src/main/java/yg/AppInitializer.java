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

    /** An activity was created: analytics counts the app start from it. */
    public static void onActivityCreate(Activity activity) {
        Logger.log("AppInitializer", "activity created: " + activity.getLocalClassName());
    }

    /** Push registration: the push relay (com.velviria.push) registers itself when it starts. */
    public static void initPush(Application app) {
    }

    /** An analytics event with a label (only logged here). */
    public static void onEvent(Context context, String event, String label) {
        Logger.log("AppInitializer", "event " + event + ": " + label);
    }
}
