/* Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: a Callback whose optional hooks do nothing. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onCacheSuccess(Response<T> response) {
    }

    /**
     * Does nothing here, while OkGo's AbsCallback prints the error's stack trace.
     */
    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void onFinish() {
    }
}
