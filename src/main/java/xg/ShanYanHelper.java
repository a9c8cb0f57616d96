/*
 * Wraps OneKeyLoginSdk in one shared instance. It keeps the ClickCallback for the other-login
 * link, and it asks the SDK for a login token, reporting only the failure case to ErrorCallback.
 */
package xg;

import android.app.Activity;

import f2.ClickCallback;
import onekey.OneKeyLoginSdk;

/** One-key login through ShanYan: its auth page, and what its "other login" link does. */
public final class ShanYanHelper {

    private static final ShanYanHelper INSTANCE = new ShanYanHelper();

    /**
     * Holds the last callback set, and the instance keeps it until it is replaced.
     */
    public ClickCallback otherLoginCallback;

    private ShanYanHelper() {
    }

    public static ShanYanHelper getInstance() {
        return INSTANCE;
    }

    public void setOtherLoginCallback(ClickCallback callback) {
        otherLoginCallback = callback;
    }

    /** Opens the auth page; a page that cannot open reports why. */
    public void openLoginAuth(Activity activity, ErrorCallback callback) {
        OneKeyLoginSdk.getLoginToken((token, error) -> {
            // A returned token produces no callback here; only a null token passes its error
            // message on.
            if (token == null) callback.onError(error);
        });
    }

    public interface ErrorCallback {
        void onError(String message);
    }
}
