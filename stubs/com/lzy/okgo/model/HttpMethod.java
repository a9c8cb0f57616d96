/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: HTTP method names (toString() is the name). */
package com.lzy.okgo.model;

/**
 * Only GET and POST; OkGo's enum also names PUT, DELETE, HEAD, PATCH, OPTIONS and TRACE.
 */
public enum HttpMethod {
    GET, POST
}
