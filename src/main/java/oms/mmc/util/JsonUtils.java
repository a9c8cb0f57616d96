package oms.mmc.util;

import org.json.JSONObject;

/** JSON helpers. */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The text as a JSON object; empty when it is null or not one. */
    public static JSONObject toJsonObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
