/*
 * Describes an HTTP call built in steps: the Builder gathers URL, method, parameters and retry
 * numbers, and build passes them to the private constructor. The request keeps the builder's own
 * map, so parameters added to the builder after build also appear in the built request.
 */
package com.velviria.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request: URL, method (0 GET, 1 POST form), parameters, timeout and retries. */
public final class HttpRequest {

    public final String url;
    public final int method;
    public final Map<String, String> params;
    public final int timeoutMs;
    public final int maxRetries;

    private HttpRequest(Builder b) {
        url = b.url;
        method = b.method;
        params = b.params;
        timeoutMs = b.timeoutMs;
        maxRetries = b.maxRetries;
    }

    public static final class Builder {
        private final String url;
        private int method;
        /**
         * Keeps insertion order; a repeated key overwrites its value but keeps its first place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private int timeoutMs = 10000;
        private int maxRetries;

        public Builder(String url) {
            this.url = url;
        }

        /** Each try waits timeoutMs; a failed try is repeated up to maxRetries times. */
        public Builder retryPolicy(int timeoutMs, int maxRetries, float backoff) {
            this.timeoutMs = timeoutMs;
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder addParam(String key, Object value) {
            // null becomes an empty string and anything else its String.valueOf text, e.g. 3
            // becomes "3".
            params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
