/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: the result of a request. */
package com.lzy.okgo.model;

public final class Response<T> {

    private T body;
    private Throwable exception;
    private boolean fromCache;
    private okhttp3.Call rawCall;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(boolean fromCache, T body, okhttp3.Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = error(fromCache, rawCall, rawResponse, null);
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(boolean fromCache, okhttp3.Call rawCall, okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.fromCache = fromCache;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        response.exception = exception;
        return response;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** The HTTP status, or -1 when no response came back. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public okhttp3.Call getRawCall() {
        return rawCall;
    }

    /** Its body can be read again (it is held in memory). */
    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
