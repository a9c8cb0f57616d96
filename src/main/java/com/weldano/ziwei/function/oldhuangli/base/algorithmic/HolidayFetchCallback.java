/*
 * Takes the parsed holiday response and decides whether the cache file must be rewritten. A fresh
 * or cached response with a non-empty list records the request time. If its lastTime is newer than
 * the stored update time, or the file is missing, the new time is stored and HolidayFileWriter
 * writes the file on a pool thread; otherwise the existing file is reported. On error the existing
 * file is reported if there is one.
 */
package com.weldano.ziwei.function.oldhuangli.base.algorithmic;

import android.content.Context;
import android.os.AsyncTask;

import com.lzy.okgo.model.Response;

import http.BeanResponseCallback;
import util.PreferenceUtils;

import java.io.File;
import java.util.concurrent.Executor;

public class HolidayFetchCallback extends BeanResponseCallback<HolidayApiManager.HolidayReqBean> {

    public final Context context;
    public final File cacheFile;
    public final HolidayApiManager.HolidayFileCallback callback;

    public HolidayFetchCallback(HolidayApiManager.HolidayFileCallback callback, Context context, File cacheFile) {
        this.context = context;
        this.cacheFile = cacheFile;
        this.callback = callback;
    }

    @Override
    public void onCacheSuccess(Response<HolidayApiManager.HolidayReqBean> response) {
        super.onCacheSuccess(response);
        // A response served from the network cache goes through the same checks as a fresh one.
        onSuccess(response);
    }

    @Override
    public void onError(Response<HolidayApiManager.HolidayReqBean> response) {
        super.onError(response);
        if (callback != null && cacheFile.exists()) {
            callback.onFileReady(cacheFile);
        }
    }

    @Override
    public void onSuccess(Response<HolidayApiManager.HolidayReqBean> response) {
        // A null or empty body returns before the request time is stored, so the next load tries
        // again, and no listener is called.
        if (response == null || response.body() == null) {
            return;
        }

        HolidayApiManager.HolidayReqBean bean = response.body();
        if (bean.getHolidays() == null || bean.getHolidays().size() <= 0) {
            return;
        }

        long localLastModifyTime = PreferenceUtils.getLong(context, "last_holiday_update_key");
        PreferenceUtils.putLong(context, "last_holiday_request_key", System.currentTimeMillis());
        // Example: stored update time 100 and lastTime 120 lead to a rewrite; lastTime 100 with
        // the file present just reports the existing file.
        if (bean.getLastTime() > localLastModifyTime || !cacheFile.exists()) {
            PreferenceUtils.putLong(context, "last_holiday_update_key",
                    bean.getLastTime());

            try {
                // Writing is moved off the calling thread, so the listener is later called from a
                // pool thread rather than here.
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                executor.execute(new HolidayFileWriter(this, bean));
            } catch (Exception e) {
            }
        } else if (callback != null) {
            callback.onFileReady(cacheFile);
        }
    }
}
