package yg;

import android.app.Application;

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

    /** Push registration: the push relay (com.velviria.push) registers itself when it starts. */
    public static void initPush(Application app) {
    }
}
