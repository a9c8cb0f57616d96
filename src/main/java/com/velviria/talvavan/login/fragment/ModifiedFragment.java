/*
 * Password change screen: the user enters a verification code, a new password and its
 * confirmation, and submitChange hands all three to a PasswordChangePresenter created in onCreate.
 * onViewCreated sets the title and calls initViews5, which prefills and locks the phone field with
 * the bound phone and binds two password rows that reuse the same child ids. Watchers on both rows
 * strip every character that is not a letter or digit and cap the length at 18. A single
 * passwordVisible flag drives both rows' toggles, so they always show or hide together.
 */
package com.velviria.talvavan.login.fragment;

import loginkit.PasswordChangePresenter;
import loginkit.PasswordToggleHelper;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import y8.LoginHelper;

/**
 * 修改密码的手机视图
 */
public class ModifiedFragment extends LoginCommonFragment {
    public View passwordLayout;
    public EditText passwordEdit;
    public ImageView passwordToggle;
    public View confirmPasswordLayout;
    public EditText confirmPasswordEdit;
    public ImageView confirmPasswordToggle;
    public Button confirmButton;
    /**
     * Shared by both password rows; flipped by either toggle in onClick.
     */
    public boolean passwordVisible = false;


    /**
     * Null until onCreate, so submitChange must not run before the fragment is created.
     */
    public PasswordChangePresenter passwordModifier = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_modified_frag, container, false);
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    /**
     * On this screen the confirm action submits the password change instead of a login.
     */
    @Override
    public void doLogin() {
        submitChange();
    }


    public void initViews5(View view) {
        String phone = LoginHelper.getInstance().getBoundPhone();
        // The phone field is filled and locked only when a bound phone exists; otherwise it stays
        // editable.
        if (!TextUtils.isEmpty(phone)) {
            phoneNumberEt.setText(phone);
            phoneNumberEt.setEnabled(false);
        }
        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.talvavan_login_login_save);

        // New Password.
        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout2);
        // Lookups are scoped to each row's container because both rows use the same child ids; a
        // lookup on the whole view would find only one of them.
        passwordEdit = (EditText) passwordLayout.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = (ImageView) passwordLayout.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);
        passwordEdit.setHint(R.string.talvavan_login_hint_password_3);
        // Confirm Password
        confirmPasswordLayout = view.findViewById(R.id.talvavan_login_password_layout3);
        confirmPasswordEdit = (EditText) confirmPasswordLayout.findViewById(R.id.talvavan_login_password_et);
        confirmPasswordToggle = (ImageView) confirmPasswordLayout.findViewById(R.id.talvavan_login_password_iv);
        confirmPasswordToggle.setOnClickListener(this);
        confirmPasswordEdit.setHint(R.string.talvavan_login_hint_password_4);

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = passwordEdit.getText().toString();
                // For example, "ab c!1" becomes "abc1". setText calls this watcher again, and that
                // second pass finds nothing to change, which ends the loop.
                Matcher matcher = Pattern.compile("[^a-zA-Z0-9]").matcher(input);
                String result = matcher.replaceAll("").trim();
                if (!input.equals(result)) {
                    passwordEdit.setText(result);
                    passwordEdit.setSelection(result.length());
                }

                // Input longer than 18 characters is cut to its first 18, with the cursor placed
                // at the end.
                if (s.length() > 18) {
                    passwordEdit.setText(s.subSequence(0, 18));
                    passwordEdit.setSelection(18);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same filter as the new-password row, so both fields accept only letters and
                // digits, up to 18.
                String input = confirmPasswordEdit.getText().toString();
                Matcher matcher = Pattern.compile("[^a-zA-Z0-9]").matcher(input);
                String result = matcher.replaceAll("").trim();
                if (!input.equals(result)) {
                    confirmPasswordEdit.setText(result);
                    confirmPasswordEdit.setSelection(result.length());
                }

                if (s.length() > 18) {
                    confirmPasswordEdit.setText(s.subSequence(0, 18));
                    confirmPasswordEdit.setSelection(18);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * No checks are made here; the presenter receives the trimmed code, password and confirmation
     * as typed.
     */
    public void submitChange() {
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        String verifyCode = verifyNumberEt.getText().toString().trim();
        passwordModifier.submitPasswordChange(getActivity(), verifyCode, password, confirmPassword);
    }

    public void updatePasswordVisibility() {
        PasswordToggleHelper.apply(passwordEdit, passwordToggle, passwordVisible);
        PasswordToggleHelper.apply(confirmPasswordEdit, confirmPasswordToggle, passwordVisible);
    }

    public void setupTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_modified_password_text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Either toggle flips the shared flag, and both fields are updated together.
        if (v == confirmPasswordToggle || v == passwordToggle) {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordModifier = new PasswordChangePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitle();
        initViews5(view);
    }

}
