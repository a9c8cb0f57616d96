/*
 * Stand-in for the carrier one-key login SDKs (ShanYan, Umeng UVerify), which are not served here:
 * no carrier gateway can be reached, so the phone check and the auth page answer unavailable, on
 * the main thread.
 */
package onekey;

import android.os.Handler;
import android.os.Looper;

public final class OneKeyLoginSdk {

    public static final String UNAVAILABLE = "本机号码一键登录不可用";

    /** A carrier token, or null with the reason. */
    public interface Callback {
        void onResult(String token, String error);
    }

    private OneKeyLoginSdk() {
    }

    /** Whether the SIM's carrier offers one-key login on this network. */
    public static void checkEnvAvailable(Callback callback) {
        post(callback);
    }

    /** Opens the carrier's auth page, which hands back a token. */
    public static void getLoginToken(Callback callback) {
        post(callback);
    }

    /** Closes the carrier's auth page; none is open here. */
    public static void quitLoginPage() {
    }

    private static void post(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(null, UNAVAILABLE));
    }
}
