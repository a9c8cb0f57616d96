/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: a POST request (see request/base/Request.java). */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.List;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url, "POST");
    }

    /** Sends the body as multipart form data with these files under key. */
    public PostRequest<T> addFileParams(String key, List<File> files) {
        params.fileParamsMap.put(key, files);
        return this;
    }
}
