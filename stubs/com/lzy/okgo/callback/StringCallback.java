/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: a callback that hands the body on as text. */
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
