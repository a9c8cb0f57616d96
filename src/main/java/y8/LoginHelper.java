/*
 * Keeps the login session in the "talvavan_login" preferences (token, user JSON and bound phone),
 * with the parsed user cached in memory. It implements LoginNavigator by opening LoginActivity
 * with the name of a fragment for each screen. Login state comes only from the stored token being
 * non-empty. Screens opened from an Activity start for a result with the given request code, while
 * other contexts start them in a new task; user-centre pages open through ACTION_VIEW.
 */
package y8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.velviria.talvavan.login.LoginActivity;
import com.velviria.talvavan.login.core.OneKeyLoginType;
import com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment;
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.UserInfoParser;

import com.google.gson.Gson;

import loginkit.ThirdPartyLoginProvider;
import yg.AppInitializer;

/**
 * The login module's one facade: the session (token and user, kept in local storage) and the
 * default navigation, which shows each login screen in {@link LoginActivity}.
 */
public final class LoginHelper implements LoginNavigator {

    public static final String USER_CENTER_URL = "https://user-center.example";

    /**
     * Created eagerly. Its only state is the third-party login provider and the cached user.
     */
    private static final LoginHelper INSTANCE = new LoginHelper();

    private final ThirdPartyLoginProvider thirdPartyLogin = new ThirdPartyLoginProvider();
    /**
     * Parsed from preferences on the first getUserInfo, replaced by saveSession and cleared by
     * logout. No lock guards it.
     */
    private TalvavanUserInFo userInfo;

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences prefs(Context context) {
        // Always goes through the application context, so every caller reaches the same file, kept
        // private to this app.
        return context.getApplicationContext().getSharedPreferences("talvavan_login", Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        return prefs(AppInitializer.getApplication());
    }

    public LoginNavigator getNavigator() {
        return this;
    }

    public OneKeyLoginType getOneKeyLoginType() {
        return OneKeyLoginType.UVERIFY;
    }

    public boolean isLogin() {
        // Depends on the token alone, so a stored user without a token counts as logged out.
        return getToken().length() > 0;
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    public TalvavanUserInFo getUserInfo() {
        if (userInfo == null) {
            // Parsed once and then served from the cache until saveSession or logout. If the parse
            // gives null, it is tried again on the next call.
            userInfo = UserInfoParser.parse(prefs().getString("user", ""));
        }
        return userInfo;
    }

    public String getUserId() {
        TalvavanUserInFo user = getUserInfo();
        // Empty when no user can be parsed.
        return user == null ? "" : user.getUserCenterId();
    }

    /**
     * Written by saveSession from the user's phone; empty before any login and after logout.
     */
    public String getBoundPhone() {
        return prefs().getString("bound_phone", "");
    }

    /** Keeps the session after a login; a null token keeps the one held (a refreshed user). */
    public void saveSession(String token, TalvavanUserInFo user) {
        // user must not be null, since getPhone is called on it. A null phone is stored as an
        // empty string.
        SharedPreferences.Editor editor = prefs().edit().putString("user", new Gson().toJson(user))
                .putString("bound_phone", user.getPhone() == null ? "" : user.getPhone());
        if (token != null) editor.putString("token", token);
        // apply updates the in-memory preferences at once, so getToken and isLogin see the new
        // token immediately, and the disk write follows in the background.
        editor.apply();
        userInfo = user;
    }

    public void logout(Activity activity) {
        // Clears the whole file (token, user and bound phone together) and drops the cached user,
        // so the next getUserInfo re-reads the now empty store.
        prefs().edit().clear().apply();
        userInfo = null;
    }

    /**
     * Every screen is LoginActivity, told which fragment to show through EXTRA_FRAGMENT, and any
     * args are merged into the intent's extras.
     */
    private static void open(Context context, String fragment, Bundle args, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class).putExtra(LoginActivity.EXTRA_FRAGMENT, fragment);
        if (args != null) intent.putExtras(args);
        // From an Activity the screen starts for a result; a request code of -1, used by most
        // callers here, delivers no result. A non-Activity context has no task to start into,
        // hence FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Every third-party option reports enabled for any context, and isOverseasVersion is false.
     */
    @Override
    public boolean isWechatEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isQqEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isWeiboEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isFacebookEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isGoogleEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isOverseasVersion() {
        return false;
    }

    @Override
    public ThirdPartyLoginProvider getThirdPartyLogin() {
        // One provider instance, created along with the singleton.
        return thirdPartyLogin;
    }

    @Override
    public void goLogin(Context context) {
        // From a non-Activity context, the quick login starts in a new task and returns no result.
        open(context, "QuickLoginFragment", null, -1);
    }

    /** The login screen for a result: RESULT_OK when signed in. */
    public void goLogin(Activity activity, int requestCode) {
        // The result this caller receives is the one onFinish sets.
        open(activity, "QuickLoginFragment", null, requestCode);
    }

    @Override
    public void goOtherLogin(Activity activity) {
        open(activity, "LoginFragment", null, -1);
    }

    @Override
    public void openRegister(Activity activity) {
        open(activity, "RegisterFragment", null, -1);
    }

    @Override
    public void resetPasswordByPhone(Activity activity) {
        open(activity, "ForgetFragment", null, -1);
    }

    @Override
    public void resetPasswordByEmail(Activity activity) {
        open(activity, "EmailForgetFragment", null, -1);
    }

    @Override
    public void openPasswordSetting(Activity activity) {
        open(activity, "ModifiedFragment", null, -1);
    }

    @Override
    public void openBindPhone(Activity activity, boolean binding, int requestCode) {
        Bundle args = new Bundle();
        // The "ext_data" key carries a different flag per screen: the binding flag here, and
        // editMode for the profile screen.
        args.putBoolean("ext_data", binding);
        open(activity, "PhoneFragment", args, requestCode);
    }

    @Override
    public void openCancellation(Activity activity, String account, int requestCode,
                                 CancellationConfirmAgreementFragment agreementFragment, CancellationConfirmFragment confirmFragment) {
        Bundle args = new Bundle();
        // Only the account goes along in the extras.
        args.putString("account", account);
        open(activity, "CancellationConfirmAgreementFragment", args, requestCode);
    }

    @Override
    public void openAgreement(Activity activity, int type) {
        open(activity, "PrivacyFragment", null, -1);
    }

    @Override
    public void goUserInfo(Activity activity, boolean editMode) {
        Bundle args = new Bundle();
        args.putBoolean("ext_data", editMode);
        open(activity, "ProfileFragment", args, -1);
    }

    @Override
    public void goOrder(Activity activity) {
        // The current token is appended to the order route; when logged out it is empty and the
        // parameter is still added.
        openUrl(activity, USER_CENTER_URL + "/#/user/order?token=" + getToken());
    }

    @Override
    public void goCustomerService(Activity activity) {
        openUrl(activity, USER_CENTER_URL + "/#/user/service");
    }

    @Override
    public void openUrl(Activity activity, String url) {
        // Hands the URL to whatever app handles it. With none installed, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onSkip(Activity activity) {
        // Only records a skip event; the screen is not closed here.
        AppInitializer.onEvent(activity, "plug_login_skip");
    }

    @Override
    public void onFinish(Activity activity) {
        // The result follows the stored token, not how the screen was left, so a user already
        // logged in who backs out still returns RESULT_OK. This sets the result only and does not
        // finish the activity.
        activity.setResult(isLogin() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }
}
