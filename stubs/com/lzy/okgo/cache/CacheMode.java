/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: the cache modes its callers use. */
package com.lzy.okgo.cache;

/**
 * OkGo also has DEFAULT and FIRST_CACHE_THEN_REQUEST.
 */
public enum CacheMode {
    /** Network only. */
    NO_CACHE,
    /** Network first; when it fails, a fresh cached copy is delivered. */
    REQUEST_FAILED_READ_CACHE,
    /** A fresh cached copy if there is one, else the network. */
    IF_NONE_CACHE_REQUEST
}
