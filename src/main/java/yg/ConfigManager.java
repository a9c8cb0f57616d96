/*
 * Singleton over online parameters: requestOnlineData fetches a JSON object and writes each
 * top-level key into the online_config preferences, and both getString overloads read from that
 * same file with the caller's default. A fetch overwrites keys it returns and leaves others as
 * they were.
 */
package yg;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's online parameters, as last fetched from the online-config service and kept in local
 * storage; a key never fetched reads as the default.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Told when an online-config fetch ends: the parameters fetched, null when it failed. */
    public interface OnlineDataCallback {
        void onDataReady(Object data);
    }

    /**
     * Needs AppInitializer.initSdk to have run, since it reads the stored Application.
     */
    public String getString(String key, String def) {
        return getString(AppInitializer.getApplication(), key, def);
    }

    /** Fetches the online parameters (from the test host when debug) and keeps them. */
    public void requestOnlineData(boolean debug, OnlineDataCallback callback) {
        // A system property, when set, replaces the host for both debug and release.
        String host = System.getProperty("standin.url", debug ? "https://config-test.example" : "https://config.example");
        OkGo.<String>get(host + "/api/v3/online/config").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response.body());
                    SharedPreferences.Editor editor = AppInitializer.getApplication()
                            .getSharedPreferences("online_config", Context.MODE_PRIVATE).edit();
                    // Every top-level key is stored as a string, so getString can read back each
                    // fetched value.
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        editor.putString(key, json.getString(key));
                    }
                    // apply writes asynchronously, but the SharedPreferences instance is updated
                    // in memory at once, so reads right after the callback see the new values.
                    editor.apply();
                } catch (JSONException e) {
                    // A body that isn't a JSON object skips apply, so no key from this response is
                    // stored and the callback gets null.
                    json = null;
                }
                callback.onDataReady(json);
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request leaves the stored values untouched.
                callback.onDataReady(null);
            }
        });
    }

    public String getString(Context context, String key, String def) {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, def);
    }
}
