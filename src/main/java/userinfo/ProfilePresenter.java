/*
 * Sends profile requests through AccountApi. Reading and saving both go through UserCallback,
 * which passes what AccountApi.keepSession returns for a successful response to the caller's
 * UserInfoCallback. The avatar upload sends a file with the caller's own StringCallback. One
 * ProgressDialog is created on first use by showLoading and reused until hideLoading dismisses it.
 */
package userinfo;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import java.io.File;
import java.util.Collections;

import loginapi.AccountApi;

/** The signed-in user's profile on the user centre: read, save, avatar upload. */
public class ProfilePresenter {

    /**
     * Created on the first showLoading and bound to that call's activity. Later calls reuse it,
     * even for another activity.
     */
    public ProgressDialog loading;

    public void requestUserInfo(Activity activity, UserInfoCallback callback) {
        AccountApi.post("/requestUserInfo", new HttpParams(), new UserCallback(activity, callback));
    }

    public void updateUserInfo(Activity activity, TalvavanUserInFo user, UserInfoCallback callback) {
        // Nickname and timezone go in as key/value pairs through AccountApi.params; the other
        // fields are added one by one.
        HttpParams params = AccountApi.params("nickname", user.getNickName(), "timezone", user.getTimezone());
        params.put("birthday", user.getBirthday());
        params.put("gender", user.getGender());
        params.put("work_status", user.getWorkStatus());
        params.put("married", user.getMarried());
        // On failure the base error handling runs first, then applyNickName.
        // UserCallback.onSuccess routes an exception to onError, so this override also runs when
        // the server answers but handling the answer throws.
        AccountApi.post("/updateUserInfo", params, new UserCallback(activity, callback) {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.applyNickName();
            }
        });
    }

    public void uploadAvatar(Activity activity, File file, StringCallback callback) {
        // The file is sent under the part name "avatar". The response goes straight to the
        // caller's StringCallback, without UserCallback's handling.
        AccountApi.request("/uploadAvatar", new HttpParams()).addFileParams("avatar", Collections.singletonList(file)).execute(callback);
    }

    public void showLoading(Activity activity) {
        if (loading == null) loading = new ProgressDialog(activity);
        loading.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading has never run.
        if (loading != null) loading.dismiss();
    }

    /** Keeps the user the server answers with and shows it. */
    private static class UserCallback extends AccountApi.ToastCallback {
        final UserInfoCallback callback;

        UserCallback(Activity activity, UserInfoCallback callback) {
            super(activity);
            this.callback = callback;
        }

        @Override
        public void onSuccess(Response<String> response) {
            try {
                // An exception from keepSession, or from the caller's own onUserInfoLoaded, is
                // turned into the error path instead of escaping.
                callback.onUserInfoLoaded(AccountApi.keepSession(response));
            } catch (Exception e) {
                onError(response);
            }
        }
    }

    public interface UserInfoCallback {
        void onUserInfoLoaded(TalvavanUserInFo userInfo);

        /**
         * Called when updateUserInfo fails.
         */
        void applyNickName();
    }
}
