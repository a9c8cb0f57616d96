package oms.mmc.util;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's own settings: the application it runs in and the preferences file it keeps its
 * values in.
 */
public final class SdkInitializer {

    private static String prefsName;
    private static Application application;

    private SdkInitializer() {
    }

    /** Sets the default settings; {@link #init(Application)} runs after it. */
    public static void initDefaults() {
        prefsName = "mmc_sdk";
    }

    public static void init(Application app) {
        application = app;
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(prefsName == null ? "mmc_sdk" : prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
