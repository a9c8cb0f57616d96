/*
 * One shared OkHttpClient sends each HttpRequest as a POST form or as a GET with query parameters,
 * and hands the result to the main thread. enqueue builds the request, call sends it and sends it
 * again after an IOException while retries remain, and finish posts the outcome through a
 * main-looper Handler. The per-request clients come from newBuilder, which shares the dispatcher
 * of client, and that is what lets cancel find their calls by tag.
 */
package httpclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velviria.base.http.HttpRequest;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import httperror.HttpError;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Sends {@link HttpRequest}s (OkHttp) and answers their callbacks on the main thread. */
public final class HttpClient {

    private static HttpClient instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    /**
     * The first call creates the instance under the class lock, and every later call returns it.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void send(HttpRequest request, HttpCallback<String> callback) {
        enqueue(request, callback, null);
    }

    /** The tag lets {@link #cancel} drop the request while it is under way. */
    public void enqueue(HttpRequest request, HttpCallback<String> callback, Object tag) {
        // A request sent with a null tag, as send does, can never be matched by cancel.
        Request.Builder b = new Request.Builder().tag(tag);
        // Method 1 posts params as a form body. Any other value sends a GET with params added to
        // the URL query.
        if (request.method == 1) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : request.params.entrySet()) form.add(e.getKey(), e.getValue());
            b.url(request.url).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL, before any callback
            // runs.
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            for (Map.Entry<String, String> e : request.params.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
            b.url(url.build());
        }
        // The derived client gives this request its whole-call timeout, and every attempt, retries
        // included, gets the full timeoutMs.
        OkHttpClient timed = client.newBuilder().callTimeout(request.timeoutMs, TimeUnit.MILLISECONDS).build();
        call(timed, b.build(), request.maxRetries, callback);
    }

    /**
     * retriesLeft counts extra attempts: maxRetries 2 allows three sends in all, and only the last
     * failure reaches the callback.
     */
    private void call(final OkHttpClient http, final Request request, final int retriesLeft, final HttpCallback<String> callback) {
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call stops here with no callback at all, so onFinish does not run
                // for it, and it is not retried.
                if (call.isCanceled()) return;
                if (retriesLeft > 0) {
                    call(http, request, retriesLeft - 1, callback);
                } else {
                    finish(callback, null, new HttpError(String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any response counts as an answer and is never retried. A non-2xx status becomes
                // an HttpError such as "HTTP 500 " followed by the body, and a missing body reads
                // as empty.
                String body = response.body() == null ? "" : response.body().string();
                finish(callback, response.isSuccessful() ? body : null,
                        response.isSuccessful() ? null : new HttpError("HTTP " + response.code() + " " + body));
            }
        });
    }

    private void finish(final HttpCallback<String> callback, final String body, final HttpError error) {
        // The callback runs on the main thread: the error or success call first, onFinish last.
        main.post(() -> {
            if (error != null) callback.onError(error);
            else callback.onSuccess(body);
            callback.onFinish();
        });
    }

    /**
     * Cancels every call, waiting or running, whose request tag equals tag. tag must not be null.
     */
    public void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }
}
