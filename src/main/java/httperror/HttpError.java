/*
 * The message carries the failure text, or the HTTP status and body.
 */
package httperror;

/** A request that failed: no answer, or an HTTP error status. */
public class HttpError extends Exception {

    public HttpError(String message) {
        super(message);
    }
}
