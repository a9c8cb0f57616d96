/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: a DELETE request (see request/base/Request.java). */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
