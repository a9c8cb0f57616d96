/*
 * Adds an MD5 signature to request parameters in place and returns the same object, after an
 * optional time stamp. The signed text ends with the app secret from AppConfig, so a check of the
 * signature needs that secret.
 */
package com.talvavan.pay.http;

import com.lzy.okgo.model.HttpParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import config.AppConfig;

/**
 * Signs request parameters: "sign" is the MD5 (hex) of the parameters sorted by name, written
 * name=value and joined by "&", followed by the app secret; with a time, "timestamp" (seconds) is
 * added before signing.
 */
public final class ParamsSigner {

    private ParamsSigner() {
    }

    public static HttpParams sign(HttpParams params, boolean withTime) {
        // Added before the text is built, so the time is covered by the signature.
        if (withTime) params.put("timestamp", System.currentTimeMillis() / 1000);
        StringBuilder text = new StringBuilder();
        // TreeMap sorts names in natural string order, so insertion order does not matter.
        // Example: b=2 and a=1 give "a=1&b=2", with the secret appended directly after, no
        // separator.
        for (Map.Entry<String, String> entry : new TreeMap<>(params.urlParamsMap).entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(AppConfig.INSTANCE.appSecret());
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte, giving 32 characters.
                hex.append(String.format("%02x", b));
            }
            params.put("sign", hex.toString());
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform; the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return params;
    }
}
