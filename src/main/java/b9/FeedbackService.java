/*
 * Sends a support ticket through AccountApi's POST helper and reports the server's answer to the
 * given callback.
 */
package b9;

import android.app.Activity;

import com.lzy.okgo.callback.StringCallback;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import loginapi.AccountApi;

/** Support tickets, stored by the user centre. */
public final class FeedbackService {

    private FeedbackService() {
    }

    public static void submitFeedback(Activity activity, String phone, String remark, ThirdUserInFo user, StringCallback callback) {
        // With no third-party user, platform and open_id are passed as null; phone and remark are
        // sent as given.
        AccountApi.post("/submitFeedback", AccountApi.params("phone", phone, "remark", remark,
                "platform", user == null ? null : user.platform, "open_id", user == null ? null : user.openId), callback);
    }
}
