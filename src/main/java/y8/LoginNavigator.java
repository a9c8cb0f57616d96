/*
 * Contract between the login screens and the host app: the screens ask it which sign-in providers
 * to show and hand it every navigation step instead of opening screens themselves. The provider
 * checks take a Context so an answer may depend on it; the version check takes none.
 */
package y8;

import android.app.Activity;
import android.content.Context;

import com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment;
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment;

import loginkit.ThirdPartyLoginProvider;

/**
 * What the login screens ask of the app: which sign-in ways it offers and where each action leads.
 */
public interface LoginNavigator {
    boolean isWechatEnabled(Context context);

    boolean isQqEnabled(Context context);

    boolean isWeiboEnabled(Context context);

    boolean isFacebookEnabled(Context context);

    boolean isGoogleEnabled(Context context);

    boolean isOverseasVersion();

    /**
     * Gives the provider that carries out third-party sign-in for the buttons the checks above
     * enable.
     */
    ThirdPartyLoginProvider getThirdPartyLogin();

    void goLogin(Context context);

    void goOtherLogin(Activity activity);

    void openRegister(Activity activity);

    void resetPasswordByPhone(Activity activity);

    void resetPasswordByEmail(Activity activity);

    void openPasswordSetting(Activity activity);

    /**
     * The request code comes from the caller, so the result of the opened screen can be matched in
     * that activity.
     */
    void openBindPhone(Activity activity, boolean binding, int requestCode);

    /**
     * The caller builds both confirmation fragments and hands them in together with the account.
     */
    void openCancellation(Activity activity, String account, int requestCode,
                          CancellationConfirmAgreementFragment agreementFragment, CancellationConfirmFragment confirmFragment);

    void openAgreement(Activity activity, int type);

    void goUserInfo(Activity activity, boolean editMode);

    void goOrder(Activity activity);

    void goCustomerService(Activity activity);

    void openUrl(Activity activity, String url);

    void onSkip(Activity activity);

    void onFinish(Activity activity);
}
