/*
 * Wraps one shared Gson instance. Both fromJson forms return null instead of throwing on malformed
 * text, and Gson also gives null for null or empty text. toJson uses the same instance.
 */
package com.talvavan.pay.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON of the pay component; text that does not parse reads as null. */
public final class ApiHelper {

    private static final Gson GSON = new Gson();

    private ApiHelper() {
    }

    public static Object fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return (T) fromJson(json, (Type) type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
