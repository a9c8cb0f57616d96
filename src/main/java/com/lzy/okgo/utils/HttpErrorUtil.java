/*
 * Pulls an error code and message out of an OkGo response. It prefers the JSON body's fields, then
 * the HTTP status, then the exception message.
 */
package com.lzy.okgo.utils;

import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * The code and message a response reports: "code" and "msg" of its JSON body; failing those, on an
 * error, the HTTP status and the exception's message. code is -1 when nothing reports one.
 */
public final class HttpErrorUtil {

    private HttpErrorUtil() {
    }

    public static ErrorInfo getErrorInfo(Response<?> response) {
        int code = -1;
        String msg = null;
        okhttp3.Response raw = response.getRawResponse();
        if (raw != null) {
            try {
                // Reading the body consumes it, so the body cannot be read again after this call.
                JSONObject json = new JSONObject(raw.body().string());
                code = json.optInt("code", -1);
                // optInt returns -1 when "code" is missing, which the status fallback below treats
                // as unreported.
                msg = json.has("msg") ? json.getString("msg") : null;
            } catch (Exception ignored) {
                // not a JSON object
            }
            // For example, a 500 response with an HTML body gives code 500. A successful response
            // without a JSON code stays at -1.
            if (code == -1 && !response.isSuccessful()) code = raw.code();
        }
        // An empty message on success; on failure, the exception's message, which becomes the text
        // "null" when the exception has none.
        if (msg == null) msg = response.isSuccessful() ? "" : String.valueOf(response.getException().getMessage());
        return new ErrorInfo(code, msg);
    }

    public static final class ErrorInfo {
        private final int code;
        private final String msg;

        ErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
