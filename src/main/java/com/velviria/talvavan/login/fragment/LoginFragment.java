/*
 * Phone login screen that switches between quick login with a verification code and account login
 * with a password, and starts third-party logins. onViewCreated reads the "login_hide_button"
 * config value, builds the title bar, takes the third-party provider from the navigator and only
 * then calls initViews4, which binds views, hides social buttons by region and config, and starts
 * in quick mode. The tab layout calls onDirectLoginChanged, which flips quickLogin and lays the
 * fields out again through updateInputMode; submitLogin reads the same flag to pick which field
 * holds the secret. The login button and the social buttons all require the agreement checkbox,
 * and third-party results return through onThirdLoginResult.
 */
package com.velviria.talvavan.login.fragment;

import loginkit.ActivityResultDispatcher;
import loginkit.LoginTimeRecorder;
import loginkit.PasswordToggleHelper;
import loginkit.ThirdLoginListener;
import loginkit.ThirdPartyLoginProvider;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.view.LogintabLayout;

import oms.mmc.util.SafeClickListener;

import y8.LoginHelper;

import yg.ConfigManager;
import yg.AppInitializer;

/**
 * 登录的手机视图
 */
public class LoginFragment extends LoginCommonFragment implements ThirdLoginListener, LogintabLayout.WayChangeListener {
    public LogintabLayout tabLayout;
    public View passwordLayout;
    public EditText passwordEdit;
    public ImageView passwordToggle;
    public Button forgotPasswordButton;
    public FrameLayout otherLoginLine;
    public LinearLayout wechatLoginButton;
    public LinearLayout qqLoginButton;
    public LinearLayout weiboLoginButton;
    public LinearLayout facebookLoginButton;
    public LinearLayout googleLoginButton;
    public ImageView appIcon;

    /**
     * True means verification-code login and false means account and password login; initViews4
     * sets it true, and onDirectLoginChanged and applyCountryCode change it later.
     */
    public boolean quickLogin = false;

    public ThirdPartyLoginProvider thirdPartyLogin;
    /**
     * Label of the last third-party channel started; onThirdLoginResult sends it as the
     * "plug_login_way" event label, so it must be set before the provider is called.
     */
    public String loginWay = "";

    /**
     * Set in onViewCreated before setupTitleBar and initViews4 read it; when true the register
     * text, the forgot-password button and the tab layout are hidden.
     */
    public boolean hideLoginButton = false;

    /**
     * Called by the tab layout when the user switches mode, and by applyCountryCode; it relays out
     * the inputs, which clears whatever secret was typed, then logs which mode was chosen.
     */
    @Override
    public void onDirectLoginChanged(boolean enable) {
        this.quickLogin = enable;
        updateInputMode();
        if (quickLogin) {
            AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", "点击快捷登录");
        } else {
            AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", "点击账号登录");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_frag, container, false);
    }

    /**
     * The base class hides the keyboard for its own fields; the password field has a separate
     * window token and is handled here.
     */
    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    /**
     * Nothing is submitted until the agreement checkbox is ticked; a long toast explains why
     * instead.
     */
    @Override
    public void doLogin() {
        if (!agreementCheckBox.isChecked()) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            return;
        }

        submitLogin();
    }

    /**
     * Code-send type for this screen; PhoneFragment returns 4 for its own flow.
     */
    @Override
    public int getSendType() {
        return 1;
    }

    /**
     * Unlike the QQ, Weibo and WeChat paths, no loading dialog is shown before the Facebook call.
     */
    public void loginWithFacebook() {
        loginWay = "fackBook";
        thirdPartyLogin.loginFacebook(getActivity(), this);
    }

    /**
     * Requires fragment arguments to be present, because the tips text is read from getArguments()
     * at the end.
     */
    public void initViews4(View view) {
        confirmBtn.setText(R.string.talvavan_login_login_text);
        appIcon = view.findViewById(R.id.talvavan_login_app_icon_iv);

        tabLayout = view.findViewById(R.id.talvavan_login_tab);
        tabLayout.setWayChange(this);

        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout);
        passwordEdit = view.findViewById(R.id.talvavan_login_password_et);

        passwordToggle = view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);

        forgotPasswordButton = view.findViewById(R.id.talvavan_login_forgot_btn);
        forgotPasswordButton.setOnClickListener(this);

        otherLoginLine = view.findViewById(R.id.talvavan_login_other_line);
        wechatLoginButton = view.findViewById(R.id.talvavan_login_other_wx_btn);
        wechatLoginButton.setOnClickListener(this);
        qqLoginButton = view.findViewById(R.id.talvavan_login_other_qq_btn);
        qqLoginButton.setOnClickListener(this);
        weiboLoginButton = view.findViewById(R.id.talvavan_login_other_weibo_btn);
        weiboLoginButton.setOnClickListener(this);
        facebookLoginButton = view.findViewById(R.id.talvavan_login_other_facebook_btn);
        facebookLoginButton.setOnClickListener(this);
        googleLoginButton = view.findViewById(R.id.talvavan_login_other_google_btn);
        googleLoginButton.setOnClickListener(this);
        // Overseas builds hide the WeChat, QQ and Weibo buttons; other builds hide Facebook and
        // Google, so each build shows one regional set at most.
        if (LoginHelper.getInstance().getNavigator().isOverseasVersion()) {
            wechatLoginButton.setVisibility(View.GONE);
            qqLoginButton.setVisibility(View.GONE);
            weiboLoginButton.setVisibility(View.GONE);
        } else {
            facebookLoginButton.setVisibility(View.GONE);
            googleLoginButton.setVisibility(View.GONE);
        }
        // Config can then hide any channel individually; the divider line is hidden only when all
        // five channels are disabled.
        if (config != null) {
            boolean wx = config.isWechatEnabled(getActivity());//获取微信
            boolean qq = config.isQqEnabled(getActivity());//获取qq
            boolean xinlang = config.isWeiboEnabled(getActivity());//获取微博
            boolean fackbook = config.isFacebookEnabled(getActivity());
            boolean google = config.isGoogleEnabled(getActivity());
            if (!wx && !qq && !xinlang && !fackbook && !google) {
                otherLoginLine.setVisibility(View.GONE);
                wechatLoginButton.setVisibility(View.GONE);
                qqLoginButton.setVisibility(View.GONE);
                weiboLoginButton.setVisibility(View.GONE);
                facebookLoginButton.setVisibility(View.GONE);
                googleLoginButton.setVisibility(View.GONE);
            }

            if (!wx) {
                wechatLoginButton.setVisibility(View.GONE);
            }
            if (!qq) {
                qqLoginButton.setVisibility(View.GONE);
            }
            if (!xinlang) {
                weiboLoginButton.setVisibility(View.GONE);
            }
            if (!fackbook) {
                facebookLoginButton.setVisibility(View.GONE);
            }
            if (!google) {
                googleLoginButton.setVisibility(View.GONE);
            }
        }
        // Quick mode is always the starting state here, with the tab layout set to match before
        // the fields are laid out.
        quickLogin = true;
        tabLayout.setDirectLogin(true);
        updateInputMode();

        PackageManager pm = getActivity().getPackageManager();
        // With no package manager the method returns at once, so the hide-button handling,
        // overseas setup, agreement checkbox, privacy links and tips below are not run.
        if (pm == null) {
            appIcon.setVisibility(View.GONE);
            return;
        }
        try {
            Drawable drawable = pm.getApplicationIcon(getActivity().getPackageName());
            appIcon.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (hideLoginButton) {
            forgotPasswordButton.setVisibility(View.GONE);
            tabLayout.hide();
        }

        // For overseas builds "ES" is not "CN", so applyCountryCode switches to account login and
        // hides the tabs; the area-code button is hidden and a login time is recorded under "ES".
        if (this.config != null && this.config.isOverseasVersion()) {
            applyCountryCode("ES");
            areaCodeBtn.setVisibility(View.GONE);
            LoginTimeRecorder.recordLoginTime(getActivity(), "ES", System.currentTimeMillis());
        }
        // agreementCheckBox is reassigned to this layout's checkbox; doLogin and onClick read this
        // one.
        agreementCheckBox = (CheckBox) view.findViewById(R.id.talvavan_quick_checkbox);
        TextView quickPrivacyText1 = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView quickPrivacyText2 = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text2);
        // The two privacy texts open agreement pages 1 and 2 through the navigator.
        quickPrivacyText1.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                LoginHelper.getInstance().getNavigator().openAgreement(getActivity(), 1);
            }
        });
        quickPrivacyText2.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                LoginHelper.getInstance().getNavigator().openAgreement(getActivity(), 2);
            }
        });
        String tips = getArguments().getString("display_fragment_login_tips");
        TextView tipsTv = (TextView) view.findViewById(R.id.talvavan_login_tips);
        // A missing or empty tips argument hides the view; otherwise the text is rendered as HTML.
        if (!TextUtils.isEmpty(tips)) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(Html.fromHtml(tips));
        } else {
            tipsTv.setVisibility(View.GONE);
        }
    }

    /**
     * Any code other than "CN", compared without case, forces account login and hides the tabs;
     * "CN" leaves the current mode unchanged. For example, "ES" calls onDirectLoginChanged(false),
     * which also logs the account-login event.
     */
    public final void applyCountryCode(String countryCode) {
        if (!"CN".equalsIgnoreCase(countryCode)) {
            onDirectLoginChanged(false);
            tabLayout.hide();
        }
    }

    public void loginWithGoogle() {
        loginWay = "google";
        thirdPartyLogin.loginGoogle(getActivity(), this);

    }

    /**
     * Picks the secret and identifier by mode, then hands both to the presenter along with
     * isDomesticMode() and quickLogin.
     */
    public void submitLogin() {
        String phoneNumber;
        String inputText;
        if (!quickLogin) {
            inputText = passwordEdit.getText().toString().trim();
            phoneNumber = getFullPhoneNumber();
            if (phoneNumber.contains("@") && phoneNumber.contains(".")) {
                phoneNumber = getPhoneNumber();
            }
        } else {
            inputText = verifyNumberEt.getText().toString().trim();
            phoneNumber = getFullPhoneNumber();
        }

        loginPresenter.login(getActivity(), phoneNumber, inputText, isDomesticMode(), quickLogin);
    }

    public void loginWithQq() {
        loginWay = "QQ";
        // The loading dialog shown here is hidden by onThirdLoginResult when the result is null.
        loginPresenter.showLoading(getActivity());
        thirdPartyLogin.loginQq(getActivity(), this);
    }

    @Override
    public void onThirdLoginResult(ThirdUserInFo userInfo) {
        // A null result ends the attempt, and only the loading dialog is hidden; a non-null one
        // logs the channel and success before the presenter logs in with it.
        if (userInfo == null) {
            loginPresenter.hideLoading();
            return;
        }
        AppInitializer.onEventWithLabel(getActivity(), "plug_login_way", loginWay);
        AppInitializer.onEvent(getActivity(), "plug_login_success");
        loginPresenter.loginWithThirdUser(getActivity(), userInfo);
    }

    public void updateInputMode() {
        // Account mode uses text input so an email can be typed, hides the picture row and the
        // code row, and shows an emptied password row.
        if (!quickLogin) {
            phoneNumberEt.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneNumberEt.setHint(R.string.talvavan_login_hint_phone2);
            pictureLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            verifyNumberLayout.setVisibility(View.GONE);
            passwordEdit.setHint(R.string.talvavan_login_hint_password_1);
            passwordEdit.setText("");
            updatePasswordVisibility();
        } else {
            // Quick mode uses phone input, shows the picture row only when pictureShown is set,
            // and shows an emptied code row.
            phoneNumberEt.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneNumberEt.setHint(R.string.talvavan_login_hint_phone);
            if (pictureShown) {
                pictureLayout.setVisibility(View.VISIBLE);
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
            passwordLayout.setVisibility(View.GONE);
            verifyNumberLayout.setVisibility(View.VISIBLE);
            verifyNumberEt.setHint(R.string.talvavan_login_hint_quick_number);
            verifyNumberEt.setText("");
            updatePasswordVisibility();
        }
    }

    /**
     * enableCheckFlag is flipped by the password toggle in onClick; this applies it to the field
     * and its icon.
     */
    public void updatePasswordVisibility() {
        PasswordToggleHelper.apply(passwordEdit, passwordToggle, enableCheckFlag);
    }

    /**
     * Results go to the dispatcher so third-party SDKs started from this fragment get their
     * callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDispatcher.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onClick runs first so the shared base views keep their handling; each branch below
     * then matches one of this screen's views.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == passwordToggle) {
            enableCheckFlag = !enableCheckFlag;
            updatePasswordVisibility();
        } else {
            if (v.getId() == R.id.talvavan_login_forgot_btn) {
                AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", "忘记密码");
                hideKeyboard();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.talvavan_login_login_tip_title);
                builder.setItems(getResources().getStringArray(R.array.talvavan_forgot_pass_array), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 resets the password by phone and any other index by email; with
                        // no config nothing happens.
                        if (which == 0) {
                            if (config != null)
                                config.resetPasswordByPhone(getActivity());
                        } else {
                            if (config != null)
                                config.resetPasswordByEmail(getActivity());
                        }
                    }
                });
                builder.show();
            } else if (v == wechatLoginButton) {
                // Every social login button has the same agreement check and toast as doLogin
                // before its provider is called.
                if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                    return;
                }
                loginWithWechat();
            } else if (v == qqLoginButton) {
                if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                    return;
                }
                loginWithQq();
            } else if (v == weiboLoginButton) {
                if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                    return;
                }
                loginWithWeibo();
            } else if (v == facebookLoginButton) {
                if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                    return;
                }
                loginWithFacebook();
            } else if (v == googleLoginButton) {
                if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                    return;
                }
                loginWithGoogle();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the exact string "true" hides the buttons; the default is "false".
        String value = ConfigManager.getInstance().getString(getActivity(), "login_hide_button", "false");
        if ("true".equals(value)) {
            hideLoginButton = true;
        }
        // This order matters: setupTitleBar reads hideLoginButton, and initViews4 uses
        // thirdPartyLogin indirectly through the login methods and reads hideLoginButton.
        setupTitleBar();
        thirdPartyLogin = LoginHelper.getInstance().getNavigator().getThirdPartyLogin();
        initViews4(view);
        AppInitializer.onEvent(getActivity(), "plug_enter_login");
    }

    public void setupTitleBar() {
        // When hidden, the register label is empty, and its click handler checks the flag again so
        // register is not opened.
        getTitleBar().setDualButtons(hideLoginButton ? "" : getString(R.string.talvavan_login_login_regist_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", "点击注册");
                if (!isLoginButtonHidden(LoginFragment.this)) {
                    if (config != null)
                        config.openRegister(getActivity());
                }
            }
        }, getString(R.string.talvavan_login_login_skip_text2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", "点击关闭");
                // Skip calls onSkip then onFinish when config exists; the activity is finished in
                // either case.
                if (config != null) {
                    config.onSkip(getActivity());
                    config.onFinish(getActivity());
                }
                getActivity().finish();
            }
        });

    }

    public void loginWithWeibo() {
        loginWay = "微博";
        loginPresenter.showLoading(getActivity());
        thirdPartyLogin.loginWeibo(getActivity(), this);
    }

    public void loginWithWechat() {
        loginWay = "微信";
        loginPresenter.showLoading(getActivity());
        thirdPartyLogin.loginWechat(getActivity(), this);
    }

    /**
     * Static read of a page's hideLoginButton, used by the title bar's register handler.
     */
    public static boolean isLoginButtonHidden(LoginFragment page) {
        return page.hideLoginButton;
    }

}
