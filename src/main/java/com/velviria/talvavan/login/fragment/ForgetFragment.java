/*
 * Resets a phone account's password. It builds on LoginCommonFragment's phone-and-code flow and
 * adds two new-password fields. initViews3 relabels the confirm button, finds both password
 * fields, filters what can be typed into them and wires the agreement links. Confirm reaches
 * doLogin, which checks the agreement checkbox and then calls submitForget to pass the full phone
 * number, code, both passwords and the domestic flag to loginPresenter. Both eye icons flip the
 * one shared enableCheckFlag, so the two fields are always shown or hidden together.
 */
package com.velviria.talvavan.login.fragment;

import loginkit.PasswordToggleHelper;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.talvavan.login.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oms.mmc.util.SafeClickListener;

import y8.LoginHelper;

public class ForgetFragment extends LoginCommonFragment {

    /**
     * The two password layouts contain views with the same ids, so each field is looked up inside
     * its own layout.
     */
    public View passwordLayout1;
    public EditText password1EditText;
    public ImageView passwordToggle1;
    public View passwordLayout2;
    public EditText password2EditText;
    public ImageView passwordToggle2;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_frag, container, false);
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // The parent hides the keyboard for its own fields first, and these two calls do the same
        // for the password fields.
        inputMethodManager.hideSoftInputFromWindow(password1EditText.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(password2EditText.getWindowToken(), 0);
    }

    @Override
    public void doLogin() {
        // When the layout provides a checkbox and it is unchecked, a short toast appears and
        // nothing is submitted.
        if (agreementCheckBox != null) {
            if (!agreementCheckBox.isChecked()) {
                Toast.makeText(getActivity(),
                        getString(R.string.lingji_login_fragment_tip),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        submitForget();
    }

    @Override
    public int getSendType() {
        return 3;
    }

    public void submitForget() {
        String code = verifyNumberEt.getText().toString().trim();
        String password1 = password1EditText.getText().toString().trim();
        String password2 = password2EditText.getText().toString().trim();
        // The two passwords are not compared here; both go to forgetPassword unchanged, apart from
        // trimming.
        loginPresenter.forgetPassword(getActivity(), getFullPhoneNumber(), code, password1, password2, isDomesticMode());
    }

    public void initViews3(View v) {
        confirmBtn.setText(R.string.talvavan_login_login_save);
        passwordLayout1 = v.findViewById(R.id.talvavan_login_password_layout1);
        // Searching within passwordLayout1 keeps this field separate from the one with the same id
        // in passwordLayout2.
        password1EditText = passwordLayout1.findViewById(R.id.talvavan_login_password_et);
        passwordToggle1 = passwordLayout1.findViewById(R.id.talvavan_login_password_iv);
        // The fragment is the listener, so taps reach the onClick override below.
        passwordToggle1.setOnClickListener(this);
        password1EditText.setHint(R.string.talvavan_login_hint_password_3);
        passwordLayout2 = v.findViewById(R.id.talvavan_login_password_layout2);
        password2EditText =  passwordLayout2.findViewById(R.id.talvavan_login_password_et);
        passwordToggle2 =  passwordLayout2.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle2.setOnClickListener(this);
        password2EditText.setHint(R.string.talvavan_login_hint_password_4);

        password1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every character that is not an ASCII letter or digit; for example "ab
                // c!1" becomes "abc1", so the text is replaced and the cursor moved to the end.
                // setText calls this watcher again, but the text is clean by then, so the loop
                // stops.
                String input = password1EditText.getText().toString();
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
                Matcher matcher = pattern.matcher(input);
                String newInput = matcher.replaceAll("").trim();
                if (!input.equals(newInput)) {
                    password1EditText.setText(newInput);
                    password1EditText.setSelection(newInput.length());
                }

                // Text longer than 18 characters is cut to its first 18 with the cursor at the
                // end; pasting 20 digits keeps the first 18.
                if (s.length() > 18) {
                    password1EditText.setText(s.subSequence(0, 18));
                    password1EditText.setSelection(18);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        password2EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same character filter as the first field, so both passwords follow
                // identical rules.
                String input = password2EditText.getText().toString();

                Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
                Matcher matcher = pattern.matcher(input);
                String newInput = matcher.replaceAll("").trim();

                if (!input.equals(newInput)) {
                    password2EditText.setText(newInput);
                    password2EditText.setSelection(newInput.length());
                }

                // Same 18-character cap as the first field.
                if (s.length() > 18) {
                    password2EditText.setText(s.subSequence(0, 18));
                    password2EditText.setSelection(18);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 初始化协议复选框
        agreementCheckBox = v.findViewById(R.id.talvavan_quick_checkbox);
        // 协议点击链接
        TextView protocol1 = v.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView protocol2 = v.findViewById(R.id.talvavan_quick_privacy_text2);
        // Either link may be missing from the layout, so listeners are attached only to the views
        // found.
        if (protocol1 != null) {
            protocol1.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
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

    public void updatePasswordVisibility() {
        // Both fields receive the same flag, so their visibility never differs.
        PasswordToggleHelper.apply(password1EditText, passwordToggle1, enableCheckFlag);
        PasswordToggleHelper.apply(password2EditText, passwordToggle2, enableCheckFlag);
    }

    public void setForgetTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Tapping either icon flips the shared flag and updates both fields at once.
        if (view == passwordToggle1 || view == passwordToggle2) {
            enableCheckFlag = !enableCheckFlag;
            updatePasswordVisibility();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set first, then initViews3 adds the password fields and the agreement
        // views.
        setForgetTitle();
        initViews3(view);
    }
}
