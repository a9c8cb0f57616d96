/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: a request adapted for a blocking call. */
package com.lzy.okgo.adapter;

import com.lzy.okgo.model.Response;

public interface Call<T> {
    Response<T> execute() throws Exception;
}
