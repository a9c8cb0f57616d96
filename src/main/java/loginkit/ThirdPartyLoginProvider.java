/*
 * Each public method names a platform and shares one path: SignInSdk signs in, a failure is
 * toasted, and each answer reaches the listener as a ThirdUserInFo or null.
 */
package loginkit;

import android.app.Activity;

import com.talvavan.pay.ToastUtils;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import signin.SignInSdk;

/** Sign-in through the partners' SDKs; a failed one is told to the user and ends with null. */
public class ThirdPartyLoginProvider {

    public void loginWechat(Activity activity, ThirdLoginListener listener) {
        login(activity, "wechat", listener);
    }

    public void loginQq(Activity activity, ThirdLoginListener listener) {
        login(activity, "qq", listener);
    }

    public void loginWeibo(Activity activity, ThirdLoginListener listener) {
        login(activity, "weibo", listener);
    }

    public void loginFacebook(Activity activity, ThirdLoginListener listener) {
        login(activity, "facebook", listener);
    }

    public void loginGoogle(Activity activity, ThirdLoginListener listener) {
        login(activity, "google", listener);
    }

    private void login(Activity activity, String platform, ThirdLoginListener listener) {
        SignInSdk.signIn(activity, platform, (user, error) -> {
            // With no user, the SDK's error text is toasted; the listener is then called either
            // way.
            if (user == null) ToastUtils.show(activity, error);
            // The platform string given to the SDK is kept in ThirdUserInFo beside the first three
            // entries of the SDK's user array.
            listener.onThirdLoginResult(user == null ? null : new ThirdUserInFo(platform, user[0], user[1], user[2]));
        });
    }
}
