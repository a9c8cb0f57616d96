/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: a request's callback, called on the main thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

/**
 * There are no onStart or progress hooks here, unlike OkGo's Callback.
 */
public interface Callback<T> extends Converter<T> {
    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
