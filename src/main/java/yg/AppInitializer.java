/*
 * Single static facade over the outside SDKs: initSdk keeps the Application, which other classes
 * read back through getApplication, and initPush wires push and the keep-alive watch. Analytics
 * calls currently only write to the log. Push settings and the store id are read from the
 * manifest's meta-data through getMetaData.
 */
package yg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velviria.core.uit.receiver.DynamicReceiver;
import com.velviria.core.uit.service.UITWatchService;

import e9.PushConfig;
import oms.mmc.util.Logger;

/**
 * Start-up of the outside SDKs the app uses (analytics, push) and the app's one facade for them.
 */
public final class AppInitializer {

    /**
     * Null until initSdk runs; ConfigManager.getString(key, def) reads it, so initSdk must come
     * first or that call fails on null.
     */
    private static Application application;

    private AppInitializer() {
    }

    /** Third-party SDKs: they run in this application from here on. */
    public static void initSdk(Application app) {
        // Only keeps the reference; calling it again replaces the stored Application.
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

    /**
     * Push: its app key and channel from the manifest, and the keep-alive pulse (UIT): clock ticks
     * and screen-on start the updates, as does the watch service.
     */
    public static void initPush(Application app) {
        PushConfig.appKey = getUmengAppKey(app);
        PushConfig.getInstance().setChannel(getUmengChannel(app));
        IntentFilter filter = new IntentFilter();
        // One receiver is registered for every action in watchedActions, so adding an action there
        // is enough to have it delivered.
        for (String action : DynamicReceiver.watchedActions) {
            filter.addAction(action);
        }
        // The receiver is registered on the Application, so it lives as long as the process and is
        // never unregistered here.
        app.registerReceiver(new DynamicReceiver(), filter);
        // Started after the receiver, so both pulse sources run once initPush returns.
        UITWatchService.startWatchService(app);
    }

    public static String getUmengAppKey(Context context) {
        return getMetaData(context, "UMENG_APPKEY");
    }

    public static String getUmengChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    public static String getUmengMessageSecret(Context context) {
        return getMetaData(context, "UMENG_MESSAGE_SECRET");
    }

    /** The app store the build is for. */
    public static String getMarketId(Context context) {
        return getMetaData(context, "MARKET_ID");
    }

    /**
     * Reads the named string from the application's manifest meta-data; no meta-data block gives
     * null, as does a package lookup failure.
     */
    public static String getMetaData(Context context, String name) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A key that is absent yields null from Bundle.getString.
            return data == null ? null : data.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Same log line as onEventWithLabel; the two overloads differ only in the label parameter's
     * name.
     */
    public static void onEvent(Context context, String eventId, String label) {
        Logger.log("AppInitializer", "event " + eventId + ": " + label);
    }

    /** A push notification was clicked. */
    public static void onNotifyClicked(Context context, String appKey, String actionContent) {
        Logger.log("AppInitializer", "push click (" + appKey + "): " + actionContent);
    }
}
