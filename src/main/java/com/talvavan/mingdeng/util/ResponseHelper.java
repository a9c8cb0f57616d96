/*
 * Decodes a Base64 body with the default flags and reads the bytes as UTF-8 text.
 */
package com.talvavan.mingdeng.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The lamp catalogue comes Base64 encoded. */
public final class ResponseHelper {

    private ResponseHelper() {
    }

    public static String decode(String body) {
        return new String(Base64.decode(body, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
