/*
 * Static helpers build a POST for a path under the user-centre base, add the session token and run
 * it with the caller's callback; the instance methods wrap them for single account actions.
 * Answers are read with data and keepSession. ToastCallback, askForProfile and finishLoggedIn form
 * the shared end of a sign-in, as bindThirdUser shows.
 */
package loginapi;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.talvavan.pay.ToastUtils;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.http.UserInfoParser;

import org.json.JSONObject;

import userinfo.UserInfoUtils;
import y8.LoginHelper;

/**
 * The user centre's account API. Each call posts to the path named after it, with the session
 * token; the answer is {"code", "msg", "data"}, and a refusal comes back as an HTTP error whose
 * body carries the message.
 */
public class AccountApi {

    /**
     * The base comes from a system property, defaulting to LoginHelper.USER_CENTER_URL, and is
     * read anew for every URL.
     */
    public static String url(String path) {
        return System.getProperty("standin.url", LoginHelper.USER_CENTER_URL) + path;
    }

    public static PostRequest<String> request(String path, HttpParams params) {
        // The token is put into the caller's HttpParams object itself, so that object keeps it
        // afterwards.
        params.put("token", LoginHelper.getInstance().getToken());
        return OkGo.<String>post(url(path)).params(params);
    }

    public static void post(String path, HttpParams params, StringCallback callback) {
        request(path, params).execute(callback);
    }

    public static HttpParams params(String... keysAndValues) {
        HttpParams params = new HttpParams();
        // Arguments alternate key and value, and a pair whose value is null is dropped:
        // params("a", "1", "code", null) sends only a. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    public static JSONObject data(Response<String> response) throws Exception {
        // Parses the whole body and takes its "data" object. A body that is not JSON, or lacks an
        // object "data", throws JSONException.
        return new JSONObject(response.body()).getJSONObject("data");
    }

    /** The user in the answer; with a token there (a login) it becomes the session. */
    public static TalvavanUserInFo keepSession(Response<String> response) throws Exception {
        JSONObject data = data(response);
        TalvavanUserInFo user = UserInfoParser.parse(data.getJSONObject("user").toString());
        // optString with a null fallback passes null when the answer has no token.
        LoginHelper.getInstance().saveSession(data.optString("token", null), user);
        return user;
    }

    /** A callback that shows the server's refusal as a toast. */
    public abstract static class ToastCallback extends StringCallback {
        public final Activity activity;

        public ToastCallback(Activity activity) {
            this.activity = activity;
        }

        /**
         * The message comes from HttpErrorUtil's reading of the error response; subclasses still
         * supply onSuccess.
         */
        @Override
        public void onError(Response<String> response) {
            ToastUtils.show(activity, HttpErrorUtil.getErrorInfo(response).getMsg());
        }
    }

    /** After a registration, or a login whose profile lacks a nickname or birthday, the profile opens in write mode. */
    public static void askForProfile(Activity activity, TalvavanUserInFo user, boolean registered) {
        // A fresh registration always opens the profile; otherwise UserInfoUtils decides from the
        // user.
        if (registered || UserInfoUtils.shouldShowChangeInfoTip(user)) {
            LoginHelper.getInstance().getNavigator().goUserInfo(activity, true);
        }
    }

    /** Ends a screen that signed the user in. */
    public static void finishLoggedIn(Activity activity) {
        ToastUtils.show(activity, "登录成功");
        // RESULT_OK is set before finish so the screen that started this one sees a success.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void bindEmail(Activity activity, String email, String code, StringCallback callback) {
        post("/bindEmail", params("email", email, "code", code), callback);
    }

    public void resetPassword(Activity activity, String email, String password, String code, StringCallback callback) {
        // The email goes under the key "account", unlike bindEmail, which uses "email".
        post("/resetPassword", params("account", email, "code", code, "password", password), callback);
    }

    public void bindThirdUser(Activity activity, ThirdUserInFo user, String account, String code) {
        post("/bindThirdUser", params("platform", user.platform, "open_id", user.openId, "account", account, "code", code),
                new ToastCallback(activity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The profile screen is started before this one finishes. If the
                            // answer cannot be read, the exception's message is toasted and the
                            // screen stays.
                            askForProfile(activity, keepSession(response), false);
                            finishLoggedIn(activity);
                        } catch (Exception e) {
                            ToastUtils.show(activity, e.getMessage());
                        }
                    }
                });
    }

    public void cancelAccount(Activity activity, StringCallback callback) {
        // An empty params() means only the token that request adds is posted.
        post("/cancelAccount", params(), callback);
    }
}
