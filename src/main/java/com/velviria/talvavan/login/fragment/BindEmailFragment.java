/*
 * Lets a user attach an email address to their account. createContentView inflates the layout,
 * then onViewCreated sets the title and wires the views in initViews. The verify button checks the
 * typed address with LoginValidator and asks EmailCodeService to send a code, and only a
 * successful send starts the 60-second countdown that locks the button. The confirm button hides
 * the keyboard and posts the email and code through the AccountApi built in onCreate. A successful
 * bind sets RESULT_OK and closes the activity after one second, and onDestroy cancels the
 * countdown so it stops touching the button.
 */
package com.velviria.talvavan.login.fragment;

import loginapi.AccountApi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import loginservice.EmailCodeService;

import com.lzy.okgo.callback.StringCallback;

import com.lzy.okgo.model.Response;

import com.talvavan.pay.ToastUtils;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

import x8.LoginValidator;

/**
 * bindemail fragment
 */
public class BindEmailFragment extends BaseLoginFragment {

    /**
     * Holds the email address, although it reuses the phone-number layout id; initViews switches
     * it to plain text input.
     */
    public EditText phoneEditText;
    public Button areaButton;
    public Button confirmButton;
    public View verifyLayout;
    public EditText verifyCodeEditText;
    public Button verifyButton;
    /**
     * Built in onCreate, so it exists before any click handler can reach submitBindEmail.
     */
    public AccountApi bindApi;
    /**
     * Filled lazily by hideKeyboard on first use and reused afterwards.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Built at the end of initViews; only the verify click's success callback starts it, and that
     * click cannot happen before initViews returns.
     */
    public CountDownTimer countDownTimer;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_bind_email_frag, container, false);
    }

    private void initViews(final View v) {
        phoneEditText = v.findViewById(R.id.talvavan_login_phone_number_et);
        // The reused field is set up for phone numbers, so plain text input is needed to allow
        // letters and the @ sign.
        phoneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        phoneEditText.setHint(R.string.talvavan_login_hint_phone1);
        areaButton = v.findViewById(R.id.talvavan_login_phone_number_area_btn);
        // An email address has no country code, so the area-code picker is hidden.
        areaButton.setVisibility(View.GONE);
        confirmButton = v.findViewById(R.id.talvavan_login_confirm_btn);

        confirmButton.setText(oms.mmc.R.string.oms_mmc_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                confirmBind();
            }
        });

        verifyLayout = v.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyCodeEditText = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        verifyButton = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);

        verifyButton.setClickable(true);
        verifyButton.setEnabled(true);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is validated before any request; an address that fails the
                // check sends nothing.
                if (LoginValidator.isValidEmail(getActivity(),phoneEditText.getText().toString().trim())) {
                    EmailCodeService.sendEmailCode(phoneEditText.getText().toString().trim(), new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            ToastUtils.show(getActivity(), HttpErrorUtil.getErrorInfo(response).getMsg());
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            // The countdown starts only after the server accepts the send, so a
                            // failed request leaves the button usable for a retry.
                            countDownTimer.start();
                            ToastUtils.show(getActivity(),"已发送验证码到邮件");
                        }
                    });
                }

            }
        });

        // Runs 60000 ms in total and ticks every 1000 ms; with 42500 ms left, the integer division
        // l / 1000 gives 42, so the label shows 42S.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Disabling on each tick keeps the button locked for the whole minute.
                verifyButton.setClickable(false);
                verifyButton.setEnabled(false);
                long time = l / 1000;
                verifyButton.setText("已发送(" + time + "S)");
            }

            @Override
            public void onFinish() {
                // After the full minute the button is enabled again and its original label is
                // restored.
                verifyButton.setClickable(true);
                verifyButton.setEnabled(true);
                verifyButton.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    /**
     * 绑定成功的回调
     */
    public void finishWithDelay() {
        // Posting on confirmButton uses that view's handler, and the one-second wait leaves the
        // success toast visible before the activity closes.
        confirmButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // The fragment may have been detached during the delay; in that case getActivity
                // returns null and nothing is done.
                if (activity == null) {
                    return;
                }
                // RESULT_OK tells the caller that started this activity for a result that the bind
                // succeeded.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }, 1000);
    }

    public void hideKeyboard() {
        if (inputMethodManager == null) {
            // Looked up from the host activity on the first call and cached in the field.
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) {
            return;
        }
        // Uses the email field's window token, which is the token of the window holding the whole
        // form.
        inputMethodManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
    }

    public void confirmBind() {
        submitBindEmail();
    }

    public void submitBindEmail(){
        // Email and code are sent as typed, only trimmed, with no local check; a rejected request
        // reaches onError, which toasts the parsed error message.
        String email = phoneEditText.getText().toString().trim();
        String code = verifyCodeEditText.getText().toString().trim();
        bindApi.bindEmail(getActivity(), email, code,
                new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        ToastUtils.show(getActivity(), HttpErrorUtil.getErrorInfo(response).getMsg());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        ToastUtils.show(getActivity(),"邮箱绑定成功");
                        finishWithDelay();
                    }
                });
    }

    public void setBindTitle() {
        getTitleBar().setTitle("绑定邮箱");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindApi = new AccountApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onViewCreated built the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set first, then initViews wires every listener and creates the timer.
        setBindTitle();
        initViews(view);
    }
}
