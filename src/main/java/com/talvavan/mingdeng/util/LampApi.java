/*
 * Builds every lamp request on OkGo. The path is appended to a base URL plus /lamp, the user id is
 * always added, and then optional key-value pairs. The GET and POST helpers share one way of
 * building parameters, and each public call picks a path, a method and the keys it sends. Results
 * go straight to the caller's callback; nothing is parsed here.
 */
package com.talvavan.mingdeng.util;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.talvavan.mingdeng.model.GroupLampDetailBean;
import com.talvavan.mingdeng.model.LampDetailBean;

import java.util.Map;

import http.BeanResponseCallback;
import y8.LoginHelper;

/** The lamp server: the catalogue, the user's lamps and their wishes. Calls are the user's own. */
public final class LampApi {

    private LampApi() {
    }

    /**
     * The base URL comes from a system property when one is set, and otherwise from the default
     * given here.
     */
    private static String url(String path) {
        return System.getProperty("standin.url", "https://mingdeng.example") + "/lamp" + path;
    }

    private static HttpParams params(Map<String, String> form, String... keyValues) {
        HttpParams params = new HttpParams();
        if (form != null) params.urlParamsMap.putAll(form);
        params.put("user_id", LoginHelper.getInstance().getUserId());
        // keyValues alternates key and value and must have an even length; ("lamp_id", "7",
        // "list_id", null) sends lamp_id=7 and drops list_id.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    private static <T> void get(String path, Callback<T> callback, String... keyValues) {
        // For GET, OkGo sends the HttpParams in the query string.
        OkGo.<T>get(url(path)).params(params(null, keyValues)).execute(callback);
    }

    private static <T> void post(String path, Map<String, String> form, Callback<T> callback, String... keyValues) {
        OkGo.<T>post(url(path)).params(params(form, keyValues)).execute(callback);
    }

    /** The lamp catalogue, Base64 encoded (see ResponseHelper); a cached copy answers once it is held. */
    public static void requestLampList(StringCallback callback) {
        // Unlike the other calls, this one goes straight to OkGo and adds no user_id or other
        // parameters.
        OkGo.<String>get(url("/lamps")).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).execute(callback);
    }

    public static void requestGroupLamps(StringCallback callback) {
        get("/groups", callback);
    }

    public static void requestMyLamps(Activity activity, StringCallback callback) {
        get("/my", callback);
    }

    public static void requestListNames(StringCallback callback) {
        get("/list-names", callback);
    }

    public static void getLampDetail(String lampId, String listId, BeanResponseCallback<LampDetailBean> callback) {
        get("/detail", callback, "lamp_id", lampId, "list_id", listId);
    }

    public static void getGroupLampDetail(String packId, BeanResponseCallback<GroupLampDetailBean> callback) {
        get("/group-detail", callback, "pack_id", packId);
    }

    /** Lights the lamp of the list (or adds days to it) for a paid order. */
    public static void buyLamp(String orderId, String lampId, String listId, String requestTime, boolean first,
                               StringCallback callback) {
        // first is sent as the text "true" or "false"; requestTime passes through as given.
        post("/buy", null, callback, "order_id", orderId, "lamp_id", lampId, "list_id", listId,
                "request_time", requestTime, "first", String.valueOf(first));
    }

    /** Lights each lamp of the JSON array for a paid order. */
    public static void buyGroupLamp(String orderId, String lampsJson, StringCallback callback) {
        post("/buy-group", null, callback, "order_id", orderId, "lamps", lampsJson);
    }

    public static void postWish(Context context, String listId, Map<String, String> wish, StringCallback callback) {
        // The wish map becomes the form fields, with list_id and user_id added alongside.
        post("/wish", wish, callback, "list_id", listId);
    }

    public static void submitGongYiWish(Context context, String listId, Map<String, String> wish, StringCallback callback) {
        // Built like postWish, but sent to the gongyi wish path.
        post("/gongyi/wish", wish, callback, "list_id", listId);
    }

    /** The charity count: wishes made ("number") and charity lamps lit ("amount"). */
    public static void getGongYiTimes(Context context, StringCallback callback) {
        get("/gongyi/times", callback);
    }
}
