/*
 * Runs a phone-number login dialog that sends a verification code, holds off resends for a minute,
 * and leaves the login itself to subclasses. onCreate builds the LoginPresenter, and onViewCreated
 * binds the views through initViews and then creates the countdown. A code-button click validates
 * the phone and asks the presenter to send a code, passing this dialog as the callback. The
 * presenter's onSendCodeSuccess starts the countdown, which keeps the button disabled until it
 * ends. onDestroy cancels the timer.
 */
package com.velviria.talvavan.login.fragment;

import a9.LoginPresenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginDialogFragment;

import x8.LoginValidator;

import com.talvavan.pay.ToastUtils;

import y8.LoginNavigator;
import y8.LoginHelper;

import yg.AppInitializer;

/**
 * 对话框，登录frg的基类
 */
public abstract class LoginCommonDialogFragment extends BaseLoginDialogFragment implements View.OnClickListener, LoginPresenter.SendCodeCallback {
    public ImageView closeIcon;
    public EditText verifyNumberEt;
    public EditText phoneNumberEt;
    public Button verifyNumberBtn;
    public Button confirmBtn;
    public CheckBox agreementCheckBox;
    /**
     * Created in onViewCreated, started only from onSendCodeSuccess and cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;

    /**
     * Fetched lazily by hideKeyboard on its first call.
     */
    public InputMethodManager inputMethodManager;
    public LoginPresenter loginPresenter;
    /**
     * Filled from the LoginHelper singleton's navigator in onViewCreated; this class only stores
     * it.
     */
    public LoginNavigator config;
    public View verifyNumberLayout;

    public LoginCommonDialogFragment() {
        // Required empty public constructor
    }


    /**
     * Reads window tokens from both edit texts, so initViews must have run first.
     */
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // getSystemService can return null, in which case there is nothing to hide.
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(phoneNumberEt.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(verifyNumberEt.getWindowToken(), 0);
    }

    public String getPhoneNumber() {
        return phoneNumberEt.getText().toString().trim();
    }

    /**
     * The code field and button are looked up inside verifyNumberLayout, not the root view, so
     * they must be children of that layout.
     */
    public void initViews(View v) {
        String from = "1024_plug_enter_login_tianji ";
        AppInitializer.trackPage(getActivity(), from);
        phoneNumberEt = v.findViewById(R.id.talvavan_login_phone_number_et);
        verifyNumberLayout = v.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyNumberEt = verifyNumberLayout.findViewById(R.id.talvavan_login_virfy_number_et);

        verifyNumberBtn = verifyNumberLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        // Starts enabled so the first request is possible; the countdown disables it only after a
        // send succeeds.
        verifyNumberBtn.setClickable(true);
        verifyNumberBtn.setEnabled(true);
        verifyNumberBtn.setOnClickListener(this);
        confirmBtn = v.findViewById(R.id.talvavan_login_confirm_btn);
        confirmBtn.setOnClickListener(this);

        closeIcon = v.findViewById(R.id.QuickLogin_ivClose);
        closeIcon.setOnClickListener(this);

    }

    public void sendVerifyCode() {
        String number = getPhoneNumber();
        // The second argument is always true here, so every number is validated in domestic mode;
        // invalid input stops before any request.
        if (!LoginValidator.validatePhone(getActivity(), true, number)) {
            return;
        }
        // The null token and code mean no picture captcha is sent, and `this` receives the outcome
        // through SendCodeCallback.
        loginPresenter.sendCode(getActivity(), null, null, getPhoneNumber(), true, this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and the keyboard is hidden before acting; the analytics
        // event is logged after the action.
        if (v == verifyNumberBtn) {
            hideKeyboard();
            sendVerifyCode();
            String from = "获取验证码";
            AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", from);

        } else if (v == confirmBtn) {
            hideKeyboard();
            doLogin();
            String from = "登录";
            AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", from);

        } else if (v == closeIcon) {
            // Dismissing with state loss allowed avoids a failure when the click arrives after the
            // state has been saved.
            dismissAllowingStateLoss();
        }
    }

    public abstract void doLogin();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from touching the button after the dialog is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        config = LoginHelper.getInstance().getNavigator();

        initViews(view);

        // Lasts 60000 ms and ticks every 1000 ms; with 42500 ms left, integer division shows 42.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verifyNumberBtn.setClickable(false);
                verifyNumberBtn.setEnabled(false);
                long second = millisUntilFinished / 1000;
                verifyNumberBtn.setText(getString(R.string.talvavan_login_quick_send_code, String.valueOf(second)));
            }

            @Override
            public void onFinish() {
                verifyNumberBtn.setClickable(true);
                verifyNumberBtn.setEnabled(true);
                verifyNumberBtn.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    @Override
    public void showPictureCode(Bitmap bitmap, String token) {

    }

    @Override
    public void onSendCodeSuccess() {
        // The timer starts only on success, so a failed send leaves the button usable.
        countDownTimer.start();
        ToastUtils.show(getActivity(), R.string.talvavan_login_hint_password_7);
    }


}
