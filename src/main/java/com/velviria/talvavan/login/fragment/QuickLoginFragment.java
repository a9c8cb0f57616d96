/*
 * Shows a one-tap carrier login screen and starts a login attempt as soon as its view is created.
 * initViews fills the app icon and the title and description from a JSON config string, wires the
 * agreement links and buttons, and calls startLogin(true). Every login entry point ends in
 * doLogin, whose boolean decides whether the agreement checkbox is enforced. doLogin shows a
 * progress dialog and branches on LoginHelper's one-key type: SHANYAN opens the ShanYanHelper auth
 * page, and UVERIFY requests phone info through a lazily created UVerifyLogin before calling
 * oneKeyLogin. Each failure path sends the user to the other-login screen and finishes the
 * activity.
 */
package com.velviria.talvavan.login.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.OneKeyLoginType;

import f2.ClickCallback;

import kotlin.Unit;

import oms.mmc.util.FallbackLauncher;
import oms.mmc.util.SafeClickListener;
import oms.mmc.uverify.UVerifyLogin;

import org.json.JSONObject;

import y8.LoginHelper;

import yg.ConfigManager;
import yg.AppInitializer;

import xg.ShanYanHelper;
import z8.OneKeyLoginCallback;
import b2.AuthPageManager;

/**
 * 一键登录
 */
public class QuickLoginFragment extends BaseLoginFragment {

    /**
     * Agreement checkbox, assigned in initViews and read by doLogin; when unchecked it blocks
     * attempts made with noToast false.
     */
    public CheckBox agreeCheckBox;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.talvavan_login_quick_frag, container, false);
        return rootView;
    }

    /**
     * All setup apart from hiding the icon sits inside the non-null PackageManager branch,
     * including the automatic login and every click listener.
     */
    private void initViews(View rootView) {
        titleBar.setVisibility(View.GONE);
        ImageView appIconView = rootView.findViewById(R.id.talvavan_quick_icon_iv);
        PackageManager packageManager = getActivity().getPackageManager();
        if (packageManager == null) {
            appIconView.setVisibility(View.GONE);
            // 处理获取不到包管理器时的情况，比如隐藏相应的UI元素等
        } else {
            try {
                appIconView.setImageDrawable(packageManager.getApplicationIcon(getActivity().getPackageName()));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            TextView titleView = rootView.findViewById(R.id.talvavan_quick_title_tv);
            TextView desView = rootView.findViewById(R.id.talvavan_quick_des_tv);
            // Expects a JSON object with "title" and "des"; an empty value leaves the layout text
            // untouched, a missing key sets an empty string through optString, and a parse error
            // is only printed.
            String quickTip = ConfigManager.getInstance().getString(getActivity(), "talvavan_login_quick_tip", "");
            if (!TextUtils.isEmpty(quickTip)) {
                try {
                    JSONObject json = new JSONObject(quickTip);
                    titleView.setText(json.optString("title"));
                    desView.setText(json.optString("des"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            agreeCheckBox = rootView.findViewById(R.id.talvavan_quick_checkbox);
            TextView privacyText1 = rootView.findViewById(R.id.talvavan_quick_privacy_text1);
            TextView privacyText2 = rootView.findViewById(R.id.talvavan_quick_privacy_text2);
            privacyText1.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    LoginHelper.getInstance().getNavigator().openAgreement(getActivity(), 1);
                }
            });

            privacyText2.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    LoginHelper.getInstance().getNavigator().openAgreement(getActivity(), 2);
                }
            });

            // 进入页面即自动发起一键登录，不校验协议勾选
            startLogin(true);
            // The login button goes through loginAfterPrivacyCheck, i.e. doLogin(false), so the
            // user must have ticked the agreement box.
            rootView.findViewById(R.id.talvavan_quick_login_btn).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    loginAfterPrivacyCheck();
                }
            });
            // Logs the click, opens the alternative login screen, then finishes this activity so
            // back does not return here.
            rootView.findViewById(R.id.talvavan_quick_other_btn).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", "点击其他方式登录");
                    LoginHelper.getInstance().getNavigator().goOtherLogin(getActivity());
                    getActivity().finish();
                }
            });
            // Close finishes the activity before logging the event, so getActivity() is still the
            // finishing activity when passed to onEventWithLabel.
            rootView.findViewById(R.id.talvavan_quick_close_iv).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    getActivity().finish();
                    AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", "关闭");
                }
            });
        }
    }

    /**
     * Manual path: passes false so doLogin enforces the agreement checkbox.
     */
    public final void loginAfterPrivacyCheck() {
        startLogin(false);
    }

    /**
     * Forwards isAuto unchanged as doLogin's noToast; true skips the checkbox check, which is how
     * the automatic attempt in initViews runs regardless of the box.
     */
    public final void startLogin(boolean isAuto) {
        doLogin(isAuto);
    }

    /**
     * Passes false, so doLogin still requires the agreement checkbox; called after a permission
     * result.
     */
    public final void loginWithoutCheck() {
        doLogin(false);
    }

    /**
     * noToast true bypasses the checkbox; with false and an unchecked box, only a long toast is
     * shown and no login starts. Example: the automatic call (true) proceeds even when unchecked,
     * while a button tap (false) with the box unchecked only toasts. A null activity returns
     * before any dialog is created.
     */
    public final void doLogin(boolean noToast) {
        if (!agreeCheckBox.isChecked() && !noToast) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            // Cancelable so the user can back out of the dialog while the carrier SDK works.
            progressDialog.setCancelable(true);
            progressDialog.show();
            if (LoginHelper.getInstance().getOneKeyLoginType() == OneKeyLoginType.SHANYAN) {
                // The other-login callback is registered before the auth page opens, so its button
                // inside the ShanYan page navigates away, closes the page via AuthPageManager and
                // finishes this activity.
                ShanYanHelper.getInstance().setOtherLoginCallback(new ClickCallback() {
                    @Override
                    public void onOneKeyClick(Context context, View view) {
                        AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", "闪验里面点击其他方式登录");
                        LoginHelper.getInstance().getNavigator().goOtherLogin(getActivity());
                        AuthPageManager.getInstance().close();
                        getActivity().finish();
                    }
                });
                ShanYanHelper.getInstance().openLoginAuth(getActivity(), new ShanYanHelper.ErrorCallback() {
                    @Override
                    public void onError(String message) {
                        // Skips all UI work once FallbackLauncher reports the activity finishing,
                        // avoiding dialog and toast calls on a dying activity.
                        if (FallbackLauncher.isFinishing(getActivity())) {
                            return;
                        }
                        progressDialog.dismiss();
                        // Appends a fixed suffix asking the user to log in another way, then falls
                        // back to the other-login screen and finishes.
                        Toast.makeText(getActivity(), message + "，请用其他方式登录", Toast.LENGTH_LONG).show();
                        LoginHelper.getInstance().getNavigator().goOtherLogin(getActivity());
                        getActivity().finish();
                    }
                });
            } else if (LoginHelper.getInstance().getOneKeyLoginType() == OneKeyLoginType.UVERIFY) {
                Context context = getContext();
                if (context == null) return;
                // Only the first call creates uVerifyLogin; each call requests phone info.
                if (uVerifyLogin == null) {
                    uVerifyLogin = new UVerifyLogin(getContext());
                }
                // The lambda captures the local context and dialog so onUVerifyPhoneInfo can
                // continue with the same dialog.
                uVerifyLogin.getPhoneInfo(success -> onUVerifyPhoneInfo(context, progressDialog, success));
            }
        }
    }

    /**
     * Returns Unit so it can be the result of the lambda passed to getPhoneInfo in doLogin. On
     * failure it dismisses the dialog, toasts that one-tap login is unavailable, opens the
     * other-login screen and finishes the activity.
     */
    public final Unit onUVerifyPhoneInfo(Context context, ProgressDialog progressDialog, Boolean success) {
        if (success) {
            startUVerifyLogin(context, progressDialog);
        } else {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "一键登录功能不可用", Toast.LENGTH_LONG).show();
            LoginHelper.getInstance().getNavigator().goOtherLogin(getActivity());
            getActivity().finish();
        }
        return Unit.INSTANCE;
    }

    /**
     * Depends on uVerifyLogin having been created in doLogin; hands this fragment and the open
     * dialog to OneKeyLoginCallback, and passes an OnLoginCallback that overrides nothing.
     */
    public final void startUVerifyLogin(Context context, ProgressDialog progressDialog) {
        uVerifyLogin.oneKeyLogin(context, new OneKeyLoginCallback(this, progressDialog), new UVerifyLogin.OnLoginCallback() {

        });
    }

    /**
     * Created lazily in the UVERIFY branch of doLogin and reused across attempts.
     */
    public UVerifyLogin uVerifyLogin;

    /**
     * Ignores requestCode and grantResults: any permission result retries the login through
     * loginWithoutCheck and logs a one-tap login event.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loginWithoutCheck();
        AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", "一键登录");
    }

    /**
     * initViews already fires the automatic login, so that attempt starts before the entry event
     * is logged.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        initViews(rootView);
        AppInitializer.onEvent(getActivity(), "plug_enter_one_login");
    }
}
