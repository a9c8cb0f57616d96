/*
 * Checks that the two entries match, then posts the code and new password through AccountApi,
 * which adds the session token.
 */
package loginkit;

import android.app.Activity;

import com.lzy.okgo.model.Response;
import com.talvavan.pay.ToastUtils;
import com.velviria.talvavan.login.R;

import loginapi.AccountApi;

/** Changes the signed-in user's password, with a code sent to their bound phone. */
public class PasswordChangePresenter {

    public void submitPasswordChange(Activity activity, String code, String password, String confirm) {
        // A mismatch stops here with a toast, before any request; confirm itself is never sent.
        if (!password.equals(confirm)) {
            ToastUtils.show(activity, R.string.talvavan_login_hint_password_differ);
            return;
        }
        AccountApi.post("/submitPasswordChange", AccountApi.params("code", code, "password", password),
                new AccountApi.ToastCallback(activity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // On success the toast is shown before the screen finishes. A refusal is
                        // toasted by ToastCallback, and the screen stays open.
                        ToastUtils.show(activity, R.string.talvavan_login_hint_password_reset);
                        activity.finish();
                    }
                });
    }
}
