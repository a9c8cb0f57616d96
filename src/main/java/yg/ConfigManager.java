package yg;

import android.content.Context;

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

    public String getString(Context context, String key, String def) {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, def);
    }

    public String getString(String key, String def) {
        return getString(AppInitializer.getApplication(), key, def);
    }
}
