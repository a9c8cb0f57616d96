/*
 * A single instance gives the package name as the product id, and a random UUID visitor id kept in
 * private preferences.
 */
package oms.mmc.util;

import android.content.Context;

import java.util.UUID;

/** The app's product id (its package) and this install's visitor id (made once, then kept). */
public final class AppIdManager {

    private static final AppIdManager INSTANCE = new AppIdManager();

    private AppIdManager() {
    }

    public static AppIdManager getInstance() {
        return INSTANCE;
    }

    public String getProductId(Context context) {
        return context.getPackageName();
    }

    /**
     * synchronized, so two first calls cannot make two ids; apply saves in the background, but the
     * in-memory preferences see the id at once.
     */
    public synchronized String getVisitorId(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("app_id", Context.MODE_PRIVATE);
        String id = prefs.getString("visitor_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("visitor_id", id).apply();
        }
        return id;
    }
}
