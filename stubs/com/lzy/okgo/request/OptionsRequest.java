/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: a OPTIONS request (see request/base/Request.java). */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class OptionsRequest<T> extends Request<T, OptionsRequest<T>> {
    public OptionsRequest(String url) {
        super(url, "OPTIONS");
    }
}
