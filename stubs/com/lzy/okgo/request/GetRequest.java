/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: a GET request (see request/base/Request.java). */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url, "GET");
    }
}
