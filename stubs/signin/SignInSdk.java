/*
 * Stand-in for the third-party sign-in SDKs (WeChat, QQ, Weibo, Facebook, Google), which are not
 * served here: there is no partner app or account page to sign in with, so every sign-in answers
 * unavailable, on the main thread.
 */
package signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class SignInSdk {

    /** A signed-in user (openId, nickname, avatar url), or null with the reason. */
    public interface Callback {
        void onResult(String[] user, String error);
    }

    private SignInSdk() {
    }

    public static void signIn(Activity activity, String platform, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(null, platform + " 登录不可用"));
    }

    /** Takes an activity result meant for a sign-in page; none is ever opened here. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
