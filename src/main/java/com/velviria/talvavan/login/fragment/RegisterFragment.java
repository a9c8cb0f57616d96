/*
 * Provides a phone-number registration screen on top of LoginCommonFragment, adapting input to the
 * device region. onViewCreated sets the title bar, decides whether the country code is CN and
 * calls initLoginViews, which switches between a phone keypad with area-code button (CN) and a
 * plain text field without it, then binds the password, agreement and other-account views. The
 * confirm action (doLogin) requires the agreement checkbox and then submitRegister sends phone,
 * code and password to loginPresenter.register. onClick runs the base handler first, then handles
 * the password toggle and the other-account button.
 */
package com.velviria.talvavan.login.fragment;

import loginkit.PasswordToggleHelper;
import a9.RegionUtils;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import oms.mmc.util.SafeClickListener;

import com.talvavan.pay.ToastUtils;

import y8.LoginHelper;

import yg.AppInitializer;

public class RegisterFragment extends LoginCommonFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onViewCreated by a case-insensitive "CN" comparison; it selects the input layout and
     * is sent negated as register's last argument.
     */
    public boolean isChinaRegion;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.talvavan_register_frag, container, false);
        return rootView;
    }

    /**
     * Also hides the keyboard for the password field, which the base class does not bind.
     */
    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
    }

    /**
     * Replaces the base confirm action: with the agreement box unchecked only a toast appears and
     * no request is made.
     */
    @Override
    public void doLogin() {
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.show(getActivity(), R.string.talvavan_privacy_tip_txt);
        } else {
            submitRegister();
        }
    }

    @Override
    public int getSendType() {
        return 2;
    }

    /**
     * Both branches make the verification-code row visible; only input type, hint and the
     * area-code button differ. This method binds passwordEditText, passwordToggle and
     * agreementCheckBox, so doLogin, submitRegister and onClick depend on it having run. The
     * privacy links are null-checked so a layout without them is tolerated.
     */
    public void initLoginViews(View rootView, boolean isChinese) {
        confirmBtn.setText(R.string.talvavan_login_login_regist);
        if (isChinese) {
            phoneNumberEt.setInputType(InputType.TYPE_CLASS_PHONE);
            areaCodeBtn.setVisibility(View.VISIBLE);
            verifyNumberLayout.setVisibility(View.VISIBLE);
        } else {
            phoneNumberEt.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneNumberEt.setHint(R.string.talvavan_login_hint_phone1);
            areaCodeBtn.setVisibility(View.GONE);
            verifyNumberLayout.setVisibility(View.VISIBLE);
        }

        passwordEditText = rootView.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = rootView.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);

        passwordEditText.setHint(R.string.talvavan_login_hint_password_2);
        agreementCheckBox = rootView.findViewById(R.id.talvavan_login_accept_ck);
        // The listener is this class, whose onCheckedChanged is empty; the checked state is only
        // read in doLogin.
        agreementCheckBox.setOnCheckedChangeListener(this);
        otherAccountButton = rootView.findViewById(R.id.talvavan_login_other_account_btn);
        otherAccountButton.setOnClickListener(this);
        TextView privacyText1 = rootView.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView privacyText2 = rootView.findViewById(R.id.talvavan_quick_privacy_text2);
        if (privacyText1 != null) {
            privacyText1.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    LoginHelper.getInstance().getNavigator().openAgreement(getActivity(), 1);
                }
            });
        }

        if (privacyText2 != null) {
            privacyText2.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    LoginHelper.getInstance().getNavigator().openAgreement(getActivity(), 2);
                }
            });
        }
    }

    public Button otherAccountButton;
    public EditText passwordEditText;
    public ImageView passwordToggle;

    /**
     * Trims the code and password but takes the phone from getFullPhoneNumber. Example: country
     * code "cn" makes isChinaRegion true, so the last argument is false.
     */
    public void submitRegister() {
        String verifyNumberText = verifyNumberEt.getText().toString().trim();
        String passwordText = passwordEditText.getText().toString().trim();
        loginPresenter.register(getActivity(), getFullPhoneNumber(), verifyNumberText, passwordText, isDomesticMode(), !isChinaRegion);
    }

    /**
     * Applies the current enableCheckFlag; onClick flips the flag before calling this.
     */
    public void togglePasswordVisibility() {
        PasswordToggleHelper.apply(passwordEditText, passwordToggle, enableCheckFlag);
    }

    public void initTitleBar() {
        getTitleBar().setTitle(R.string.talvavan_login_login_regist_text);
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * super.onClick runs first so the base class handles its own views. The other-account button
     * does nothing when config is null; otherwise it opens login and finishes this activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.talvavan_login_password_iv) {
            enableCheckFlag = !enableCheckFlag;
            togglePasswordVisibility();
        } else if (v.getId() == R.id.talvavan_login_other_account_btn) {
            if (config != null) {
                config.goLogin(getActivity());
                getActivity().finish();
            }
        }
    }

    /**
     * Order matters: the title bar, then the region check, then initLoginViews, which reads
     * isChinaRegion.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        initTitleBar();

        String code = RegionUtils.getCountryCode(getActivity());
        isChinaRegion = "CN".equalsIgnoreCase(code);
        initLoginViews(rootView, isChinaRegion);
        AppInitializer.onEvent(getActivity(), "plug_enter_register");
    }
}
