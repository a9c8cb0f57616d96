/*
 * HttpClient delivers these calls with the raw response body as a String.
 */
package httpclient;

import httperror.HttpError;

/** Hears a request's outcome on the main thread: onSuccess or onError, then onFinish. */
public interface HttpCallback<T> {

    void onError(HttpError error);

    void onSuccess(T data);

    void onFinish();
}
