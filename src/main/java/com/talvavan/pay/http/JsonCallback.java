/*
 * Parses the whole response body with Gson into the Type given at construction, so generic types
 * such as lists keep their element type. A body that does not parse throws here, and OkGo then
 * sends the call to onError.
 */
package com.talvavan.pay.http;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

/** An OkGo callback that reads the body as JSON of the given type. */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final Type type;

    public JsonCallback(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return new com.google.gson.Gson().fromJson(response.body().string(), type);
    }
}
