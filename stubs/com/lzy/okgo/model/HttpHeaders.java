/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: request headers and the default header values. */
package com.lzy.okgo.model;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Locale;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    /** e.g. "zh-CN,zh;q=0.8" */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String tag = locale.toLanguageTag();
        return locale.getCountry().isEmpty() ? tag : tag + "," + locale.getLanguage() + ";q=0.8";
    }

    /** The system's agent, else one of its form. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent
                : "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
    }
}
