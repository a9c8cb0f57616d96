/*
 * Resets a forgotten password for an email account. onViewCreated sets the title, then initViews
 * repurposes the phone field for an email address, wires the code button to a 60-second countdown,
 * and adds a password visibility toggle and the agreement links. Both the send-code click and the
 * confirm click are gated on the agreement checkbox when the layout has one. Confirm posts the
 * email, new password and code through the AccountApi built in onCreate, and on success the
 * activity closes after two seconds. onDestroy cancels the countdown.
 */
package com.velviria.talvavan.login.fragment;

import loginapi.AccountApi;
import loginkit.PasswordToggleHelper;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import loginservice.EmailCodeService;

import com.lzy.okgo.callback.StringCallback;

import com.lzy.okgo.model.Response;

import com.talvavan.pay.ToastUtils;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

import oms.mmc.util.SafeClickListener;

import x8.LoginValidator;

import y8.LoginHelper;

/**
 * forgetpassword  fragment
 */
public class EmailForgetFragment extends BaseLoginFragment {

    /**
     * Holds the email address despite its name; it is switched to plain text input in initViews.
     */
    public EditText phoneEditText;
    public Button areaButton;
    public Button confirmButton;
    public View verifyLayout;
    public EditText verifyCodeEditText;
    public AccountApi forgetApi;
    public InputMethodManager inputMethodManager;
    public Button verifyButton;
    /**
     * Created in initViews and started only from the send-code success callback.
     */
    public CountDownTimer countDownTimer;
    public ImageView passwordToggleView;
    public EditText passwordEditText;
    /**
     * Flipped on each tap of the eye icon and passed to PasswordToggleHelper.apply.
     */
    public boolean passwordVisible = false; // 控制密码可见性的标志
    /**
     * Stays null if the layout has no checkbox with this id, and then every agreement check is
     * skipped.
     */
    public CheckBox agreementCheckBox; // 复选框

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_email_frag, container, false);
    }

    private void initViews(final View v) {
        phoneEditText = v.findViewById(R.id.talvavan_login_phone_number_et);
        // Plain text input so the field accepts an address instead of digits only.
        phoneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        phoneEditText.setHint(R.string.talvavan_login_hint_phone1);
        areaButton = v.findViewById(R.id.talvavan_login_phone_number_area_btn);

        // An email address needs no country code, so the area-code button is hidden.
        areaButton.setVisibility(View.GONE);
        confirmButton = v.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setText(oms.mmc.R.string.oms_mmc_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The keyboard is hidden before the agreement check, so it closes even when
                // submission is refused.
                checkAgreementAndSubmit();
            }
        });
        verifyLayout = v.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyCodeEditText = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        verifyButton = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        verifyButton.setClickable(true);
        verifyButton.setEnabled(true);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requesting a code is also gated: if a checkbox exists and is unchecked, a long
                // toast appears and no code is requested.
                if (agreementCheckBox != null) {
                    if (!agreementCheckBox.isChecked()) {
                        Toast.makeText(getActivity(),
                                getString(R.string.lingji_login_fragment_tip),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Only a trimmed address that passes LoginValidator triggers a request; otherwise
                // the click does nothing further.
                if (LoginValidator.isValidEmail(getActivity(),phoneEditText.getText().toString().trim())) {
                    EmailCodeService.sendEmailCode(phoneEditText.getText().toString().trim(), new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            ToastUtils.show(getActivity(), HttpErrorUtil.getErrorInfo(response).getMsg());
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            // The countdown starts only after the server accepts the send, so a
                            // failed request leaves the button free for a retry.
                            countDownTimer.start();
                            ToastUtils.show(getActivity(),"已发送验证码到邮件");
                        }
                    });
                }
            }
        });
        // Counts down 60000 ms in steps of 1000 ms; for example, 9900 ms left gives 9 by integer
        // division, and the label shows 9S.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Disabled again on each tick so the button stays locked for the full minute.
                verifyButton.setClickable(false);
                verifyButton.setEnabled(false);
                long time = l / 1000;
                verifyButton.setText("已发送(" + time + "S)");
            }
            @Override
            public void onFinish() {
                // Once the minute has passed, the button is re-enabled and its original label
                // restored.
                verifyButton.setClickable(true);
                verifyButton.setEnabled(true);
                verifyButton.setText(R.string.talvavan_login_quick_number_text);
            }
        };


        passwordEditText =v.findViewById(R.id.talvavan_login_password_et);
        // 添加密码显示切换功能
        passwordToggleView = v.findViewById(R.id.talvavan_login_password_iv);
        // The toggle only changes how the password is shown; the typed text is unaffected.
        passwordToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换密码显示状态
                passwordVisible = !passwordVisible;
                // The flag has already been flipped, so the helper receives the new state.
                PasswordToggleHelper.apply(
                        passwordEditText,
                        passwordToggleView,
                        passwordVisible
                );
            }
        });
        passwordEditText.setHint(R.string.talvavan_login_hint_password_2);


        // 初始化协议复选框
        agreementCheckBox = v.findViewById(R.id.talvavan_quick_checkbox);
        // 协议点击链接
        TextView protocol1 = v.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView protocol2 = v.findViewById(R.id.talvavan_quick_privacy_text2);
        // Either link view may be missing from the layout, so each listener is attached only when
        // its view was found.
        if (protocol1 != null) {
            protocol1.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Each link passes its own index to openAgreement so the navigator can tell
                    // the two agreements apart.
                    LoginHelper.getInstance().getNavigator().openAgreement(getActivity(),1);
                }
            });
        }
        if (protocol2 != null) {
            protocol2.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    LoginHelper.getInstance().getNavigator().openAgreement(getActivity(),2);
                }
            });
        }
    }

    /**
     * 关闭页面
     */
    public void finishWithDelay() {
        // Waits two seconds so the success toast can be read, then finishes without setting a
        // result code.
        confirmButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time this runs, in which case nothing is
                // done.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 2000);
    }

    public void hideKeyboard() {
        if (inputMethodManager == null) {
            // Fetched once from the activity and kept in the field.
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
    }

    public void checkAgreementAndSubmit() {
        // Same gate as the send-code button, but with a short toast; unchecked means nothing is
        // submitted.
        if (agreementCheckBox != null) {
            if (!agreementCheckBox.isChecked()) {
                Toast.makeText(getActivity(),
                        getString(R.string.lingji_login_fragment_tip),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        submitForgetPassword();
    }

    public void submitForgetPassword() {
        String email = phoneEditText.getText().toString().trim();
        // The password is trimmed, so leading and trailing spaces never reach the server.
        String password = passwordEditText.getText().toString().trim();
        String code = verifyCodeEditText.getText().toString().trim();

        // No local check of email, password or code is made; a server rejection arrives in onError
        // and its message is toasted.
        forgetApi.resetPassword(
                getActivity(),
                email,
                password,
                code,
                new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        ToastUtils.show(getActivity(), HttpErrorUtil.getErrorInfo(response).getMsg());
                    }
                    @Override
                    public void onSuccess(Response<String> response) {
                        ToastUtils.show(getActivity(),"密码找回成功，请用新密码登录");
                        finishWithDelay();
                    }
                });
    }

    public void setForgetTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so it is ready for the first submit.
        forgetApi = new AccountApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initViews built the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set before initViews wires the listeners.
        setForgetTitle();
        initViews(view);
    }
}
