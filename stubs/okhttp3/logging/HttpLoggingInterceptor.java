/*
 * Stand-in for OkHttp's logging-interceptor (okhttp3.logging.HttpLoggingInterceptor), which is not
 * served here: writes each request line and its answer's status to the given logger.
 */
package okhttp3.logging;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) return chain.proceed(request);
        logger.log("--> " + request.method() + " " + request.url());
        // HEADERS and BODY log only the request headers here, while OkHttp also logs response
        // headers, and bodies at BODY.
        if (level != Level.BASIC) logger.log(request.headers().toString());
        Response response = chain.proceed(request);
        logger.log("<-- " + response.code() + " " + request.url());
        return response;
    }
}
