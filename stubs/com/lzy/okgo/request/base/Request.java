/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), which is not served here: a request on the served OkHttp.
 * execute() blocks; execute(callback) runs on OkHttp's threads and calls back on the main thread.
 * The cache is a small one in memory, keyed by cacheKey (default: the url and its parameters).
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    /** cache key -> {body, time written} */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();
    private static Handler mainHandler;

    private final String url;
    private final String method;
    protected final HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private String cacheKey;
    private long cacheTime = -1;
    private Converter<T> converter;
    private Object tag;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** In milliseconds; -1 never expires. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Call<T> adapt() {
        return () -> run(converter);
    }

    public void execute(Callback<T> callback) {
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
            Response<T> response = run(callback);
            if (response.getRawCall() != null && response.getRawCall().isCanceled()) return;
            synchronized (Request.class) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> {
                if (!response.isSuccessful()) callback.onError(response);
                else if (response.isFromCache()) callback.onCacheSuccess(response);
                else callback.onSuccess(response);
                callback.onFinish();
            });
        });
    }

    private Response<T> run(Converter<T> converter) {
        String key = cacheKey != null ? cacheKey : url + params.urlParamsMap;
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
            Response<T> cached = readCache(key);
            if (cached != null) return cached;
        }
        okhttp3.Call call = OkGo.getInstance().getOkHttpClient().newCall(build());
        okhttp3.Response raw = null;
        try {
            try (okhttp3.Response network = call.execute()) {
                // kept in memory so that callers and error handlers can read the body again
                raw = network.newBuilder().body(new MemoryBody(network.body().bytes(), network.body().contentType())).build();
            }
            // Any status outside 200-299 fails here; OkGo fails only 404 and 5xx and hands other
            // statuses to the converter.
            if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message());
            T body = converter.convertResponse(raw);
            if (cacheMode != CacheMode.NO_CACHE) CACHE.put(key, new Object[]{body, System.currentTimeMillis()});
            return Response.success(false, body, call, raw);
        } catch (Throwable e) {
            Response<T> cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? readCache(key) : null;
            return cached != null ? cached : Response.error(false, call, raw, e);
        }
    }

    private Response<T> readCache(String key) {
        Object[] entry = CACHE.get(key);
        if (entry == null || cacheTime >= 0 && (long) entry[1] + cacheTime < System.currentTimeMillis()) return null;
        return Response.success(true, (T) entry[0], null, null);
    }

    private okhttp3.Request build() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (method.equals("GET") || method.equals("HEAD") || method.equals("TRACE")) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.url(urlBuilder.build()).method(method, null).build();
        }
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, List<File>> files : params.fileParamsMap.entrySet()) {
                for (File file : files.getValue()) {
                    // Every file part goes as application/octet-stream; OkGo guesses each file's
                    // type from its name.
                    multipart.addFormDataPart(files.getKey(), file.getName(),
                            RequestBody.create(file, MediaType.get("application/octet-stream")));
                }
            }
            body = multipart.build();
        }
        return builder.url(url).method(method, body).build();
    }

    /** A body that each read starts again from the start. */
    private static final class MemoryBody extends ResponseBody {
        private final byte[] bytes;
        private final MediaType type;

        MemoryBody(byte[] bytes, MediaType type) {
            this.bytes = bytes;
            this.type = type;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return bytes.length;
        }

        @Override
        public BufferedSource source() {
            return new Buffer().write(bytes);
        }
    }
}
