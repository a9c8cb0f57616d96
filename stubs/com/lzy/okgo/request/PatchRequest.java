/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: a PATCH request (see request/base/Request.java). */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PatchRequest<T> extends Request<T, PatchRequest<T>> {
    public PatchRequest(String url) {
        super(url, "PATCH");
    }
}
