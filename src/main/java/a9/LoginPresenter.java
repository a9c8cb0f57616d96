/*
 * Each public method posts one request through AccountApi and answers through a callback or
 * through toasts. login, quickLogin, register and loginWithThirdUser share LoginCallback, which
 * stores the session and then ends the screen or, in dialog mode, closes the dialogs. A
 * ProgressDialog is shown before these requests and forgetPassword and hidden when the answer
 * arrives. sendCode moves on to requestPictureCode when the server demands a captcha, and the
 * picture goes back to SendCodeCallback.showPictureCode, whose token and typed code feed the next
 * sendCode.
 */
package a9;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.talvavan.pay.ToastUtils;
import com.velviria.talvavan.login.LoginActivity;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import org.json.JSONObject;

import loginapi.AccountApi;
import yg.AppInitializer;

/**
 * Codes, captcha, login, register and password reset against the user centre. A login keeps the
 * session and ends the screen (in dialog mode: closes the dialog, and its host with it).
 */
public class LoginPresenter {

    /** The server's answer when it wants the picture captcha first. */
    public static final int CODE_NEED_CAPTCHA = 1001;
    /** The server's answer when a third-party account is bound to no account yet. */
    public static final int CODE_NOT_BOUND = 1002;

    /**
     * Fixed at construction; decides whether a successful login finishes the activity or only
     * dismisses its dialogs.
     */
    public final boolean dialogMode;
    /**
     * Made by showLoading with the first activity it is given, then reused by later calls.
     */
    public ProgressDialog loading;

    public LoginPresenter() {
        this(false);
    }

    public LoginPresenter(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public void sendCode(Activity activity, String captchaToken, String pictureCode, String phone, boolean domestic, SendCodeCallback callback) {
        // AccountApi.params is given alternating names and values. The captcha token and picture
        // code are sent as they are, including on a first try without a captcha.
        AccountApi.post("/sendCode", AccountApi.params("phone", phone, "captcha_token", captchaToken, "captcha_code", pictureCode),
                new AccountApi.ToastCallback(activity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callback.onSendCodeSuccess();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The error toast comes first. Only code 1001 then asks for a captcha
                        // picture, which returns through the same callback so the user can retry.
                        super.onError(response);
                        if (HttpErrorUtil.getErrorInfo(response).getCode() == CODE_NEED_CAPTCHA) {
                            requestPictureCode(activity, callback);
                        }
                    }
                });
    }

    /** Binds (or changes to) this phone, with the code sent to it. */
    public void sendCode(Activity activity, boolean domestic, String phone, String code, StringCallback callback) {
        // Goes straight to the caller's callback, with no toast and no loading dialog.
        AccountApi.post("/bindPhone", AccountApi.params("phone", phone, "code", code), callback);
    }

    public void checkAccount(Activity activity, String phone, AccountCheckCallback callback) {
        AccountApi.post("/checkAccount", AccountApi.params("account", phone), new AccountApi.ToastCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A missing or non-boolean "registered" field lands in the catch and shows the
                    // exception message as a toast.
                    callback.onResult(AccountApi.data(response).getBoolean("registered"));
                } catch (Exception e) {
                    ToastUtils.show(activity, e.getMessage());
                }
            }
        });
    }

    public void requestPictureCode(Activity activity, SendCodeCallback callback) {
        AccountApi.post("/requestPictureCode", new HttpParams(), new AccountApi.ToastCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject data = AccountApi.data(response);
                    // The image field holds Base64 bytes. If BitmapFactory cannot decode them it
                    // returns null, and that null is passed on as the bitmap.
                    byte[] png = Base64.decode(data.getString("image"), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                    callback.showPictureCode(bitmap, data.getString("captcha_token"));
                } catch (Exception e) {
                    ToastUtils.show(activity, e.getMessage());
                }
            }
        });
    }

    public void login(Activity activity, String phone, String pwdOrCode, boolean domestic, boolean quick) {
        // quick sends the value as a code with auto_register set to 1; otherwise it goes as the
        // password.
        HttpParams params = quick ? AccountApi.params("account", phone, "code", pwdOrCode, "auto_register", "1")
                : AccountApi.params("account", phone, "password", pwdOrCode);
        submit(activity, "/login", params);
    }

    public void quickLogin(Activity activity, String phone, String code, boolean domestic, boolean autoLogin) {
        // Same request as a quick login, except that autoLogin chooses the auto_register flag.
        submit(activity, "/login", AccountApi.params("account", phone, "code", code, "auto_register", autoLogin ? "1" : "0"));
    }

    public void register(Activity activity, String phone, String code, String pwd, boolean domestic, boolean notChina) {
        submit(activity, "/register", AccountApi.params("account", phone, "code", code, "password", pwd));
    }

    public void forgetPassword(Activity activity, String phone, String code, String pw1, String pw2, boolean domestic) {
        // Mismatched passwords stop here with a toast, before any loading dialog or request.
        if (!pw1.equals(pw2)) {
            ToastUtils.show(activity, R.string.talvavan_login_hint_password_differ);
            return;
        }
        showLoading(activity);
        new AccountApi().resetPassword(activity, phone, pw1, code, new AccountApi.ToastCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoading();
                ToastUtils.show(activity, R.string.talvavan_login_hint_password_reset);
                // Success closes the activity passed in, whatever the dialog mode.
                activity.finish();
            }

            @Override
            public void onError(Response<String> response) {
                hideLoading();
                super.onError(response);
            }
        });
    }

    public void loginWithThirdUser(Activity activity, ThirdUserInFo user) {
        showLoading(activity);
        AccountApi.post("/loginWithThirdUser", AccountApi.params("platform", user.platform, "open_id", user.openId,
                "nickname", user.nickName, "avatar", user.avatar), new LoginCallback(activity, false) {
            @Override
            public void onError(Response<String> response) {
                // Any error other than 1002 takes the normal path of hiding the loading dialog and
                // showing a toast. Error 1002 hides the dialog and opens BingPhoneFragment with
                // the third-party user as the serializable "data" extra, with no toast.
                if (HttpErrorUtil.getErrorInfo(response).getCode() != CODE_NOT_BOUND) {
                    super.onError(response);
                    return;
                }
                hideLoading();
                Bundle args = new Bundle();
                args.putSerializable("data", user);
                activity.startActivity(LoginActivity.intent(activity, "BingPhoneFragment").putExtras(args));
            }
        });
    }

    private void submit(Activity activity, String path, HttpParams params) {
        showLoading(activity);
        // Only the /register path marks the callback as registering, and that flag is passed on to
        // askForProfile.
        AccountApi.post(path, params, new LoginCallback(activity, path.equals("/register")));
    }

    /** Keeps the session a login answers with, then ends the screen. */
    private class LoginCallback extends AccountApi.ToastCallback {
        final boolean registering;

        LoginCallback(Activity activity, boolean registering) {
            super(activity);
            this.registering = registering;
        }

        @Override
        public void onSuccess(Response<String> response) {
            // Hidden before parsing, so a failure below leaves no dialog on screen.
            hideLoading();
            TalvavanUserInFo user;
            try {
                // A failed keepSession shows its message and returns before the login event is
                // logged.
                user = AccountApi.keepSession(response);
            } catch (Exception e) {
                ToastUtils.show(activity, e.getMessage());
                return;
            }
            AppInitializer.onEvent(activity, "plug_login_success");
            // Both modes ask for the profile before the screen is ended; in screen mode
            // finishLoggedIn then ends it.
            AccountApi.askForProfile(activity, user, registering);
            if (!dialogMode) {
                AccountApi.finishLoggedIn(activity);
                return;
            }
            // Dialog mode shows a toast, sets RESULT_OK on the host and dismisses every
            // DialogFragment in its support fragment manager. Allowing state loss lets the
            // dismissal happen even after the state is saved. This requires the activity to be a
            // FragmentActivity.
            ToastUtils.show(activity, "登录成功");
            activity.setResult(Activity.RESULT_OK);
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) ((DialogFragment) f).dismissAllowingStateLoss();
            }
        }

        @Override
        public void onError(Response<String> response) {
            // Hides the dialog before handing over to the parent's error handling.
            hideLoading();
            super.onError(response);
        }
    }

    public void showLoading(Activity activity) {
        // The first call creates the dialog; later calls show the same one again.
        if (loading == null) loading = new ProgressDialog(activity);
        loading.show();
    }

    public void hideLoading() {
        // Does nothing if no dialog has been made yet.
        if (loading != null) loading.dismiss();
    }

    public interface SendCodeCallback {
        void showPictureCode(Bitmap bitmap, String token);

        void onSendCodeSuccess();
    }

    public interface AccountCheckCallback {
        void onResult(boolean isRegister);
    }
}
