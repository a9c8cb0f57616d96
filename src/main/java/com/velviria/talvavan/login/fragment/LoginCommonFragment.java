/*
 * Runs a phone login screen with country selection and an optional picture captcha, leaving the
 * login itself to subclasses. onViewCreated loads three parallel country arrays and selects index
 * 0, then binds the views. It next builds a half-screen popup holding a CountryListView and
 * creates the 60-second resend countdown. A code-button click goes through sendCode, which may
 * first ask the presenter whether the account is registered. The presenter answers through
 * showPictureCode, which switches later sends to the captcha path, and onSendCodeSuccess, which
 * starts the countdown. Subclasses supply doLogin and may override getSendType.
 */
package com.velviria.talvavan.login.fragment;

import a9.LoginPresenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.view.CountryListView;

import com.talvavan.pay.ToastUtils;

import x8.LoginValidator;

import y8.LoginNavigator;
import y8.LoginHelper;

import yg.AppInitializer;

/**
 * 登录frg的基类
 */
public abstract class LoginCommonFragment extends BaseLoginFragment implements View.OnClickListener, LoginPresenter.SendCodeCallback, AdapterView.OnItemClickListener {

    public ScrollView scrollView;
    public Button confirmBtn;
    public View pictureLayout;
    public Button areaCodeBtn;
    public Button verifyNumberBtn;
    public EditText phoneNumberEt;
    public EditText verifyNumberEt;
    public EditText pictureNumberEt;
    public ImageView pictureNumberIv;
    public View phoneNumberLayout;
    public CheckBox agreementCheckBox;
    public CountDownTimer countDownTimer;

    /**
     * Set by showPictureCode and never cleared here, so every later sendCode takes the captcha
     * branch.
     */
    public boolean pictureShown = false;
    /**
     * Token from the last captcha image; it is sent together with the typed answer.
     */
    public String captchaToken;
    public PopupWindow countryPopup;
    public CountryListView countryListView;
    public Point popupSize;
    public InputMethodManager inputMethodManager;
    public LoginPresenter loginPresenter;
    public LoginNavigator config;

    // 当前的国家
    public int selectedIndex;
    public String[] countryNames;
    public int[] countryCodes;
    public String[] countryShowNames;
    /**
     * Kept in step with selectedIndex by onViewCreated and onItemClick.
     */
    public int countryCode;
    public View verifyNumberLayout;

    public LoginCommonFragment() {
        // Required empty public constructor
    }


    /**
     * All three edit texts must be bound, so this relies on initViews having run.
     */
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(phoneNumberEt.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(verifyNumberEt.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(pictureNumberEt.getWindowToken(), 0);
    }

    /**
     * In domestic mode the trimmed number is returned as is; otherwise it gets the country prefix,
     * so "12345" with code 44 becomes "004412345".
     */
    public String getFullPhoneNumber() {
        String phone = getPhoneNumber();
        if (isDomesticMode()) {
            return phone;
        }

        return getCountryCodePrefix() + phone;
    }

    /**
     * Type 1 sends directly, and types 2, 3 and 4 check registration first.
     */
    public int getSendType() {
        return 1;
    }

    public String getPhoneNumber() {
        return phoneNumberEt.getText().toString().trim();
    }

    /**
     * Builds "00" followed by the decimal code, for example 44 gives "0044".
     */
    public String getCountryCodePrefix() {
        return "00" + String.valueOf(countryCode);
    }

    /**
     * Reads countryShowNames[selectedIndex], so onViewCreated loads the arrays before calling
     * this.
     */
    public void initViews(View v) {
        String from = "1024_plug_enter_login_tianji ";
        AppInitializer.trackPage(getActivity(), from);
        scrollView = v.findViewById(R.id.talvavan_login_scroller_view);

        phoneNumberLayout = v.findViewById(R.id.talvavan_login_phone_number_layout);
        phoneNumberEt = phoneNumberLayout.findViewById(R.id.talvavan_login_phone_number_et);

        areaCodeBtn = phoneNumberLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaCodeBtn.setOnClickListener(this);
        areaCodeBtn.setText(countryShowNames[selectedIndex]);

        pictureLayout = v.findViewById(R.id.talvavan_login_pic_layout);
        // Kept hidden until showPictureCode reveals it.
        pictureLayout.setVisibility(View.GONE);
        pictureNumberEt = pictureLayout.findViewById(R.id.talvavan_login_picture_number_et);
        pictureNumberIv = pictureLayout.findViewById(R.id.talvavan_login_picture_number_iv);
        pictureNumberIv.setOnClickListener(this);

        verifyNumberLayout = v.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyNumberEt = verifyNumberLayout.findViewById(R.id.talvavan_login_virfy_number_et);

        verifyNumberBtn = verifyNumberLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        verifyNumberBtn.setClickable(true);
        verifyNumberBtn.setEnabled(true);
        verifyNumberBtn.setOnClickListener(this);
        confirmBtn = v.findViewById(R.id.talvavan_login_confirm_btn);
        confirmBtn.setOnClickListener(this);

    }

    public boolean isDomesticMode() {
        return selectedIndex == 0;
    }

    /**
     * Without a captcha, the type decides whether to send at once or after an account check; with
     * a captcha, the type is ignored.
     */
    public void sendCode(int type) {
        if (!pictureShown) {
            if (type == 1) {
                loginPresenter.sendCode(getActivity(), null, null, getFullPhoneNumber(), isDomesticMode(), this);
            } else {
                // The check is asynchronous; the callback reads the phone number again when it
                // fires, so edits made meanwhile are used.
                loginPresenter.checkAccount(getActivity(), getFullPhoneNumber(), new LoginPresenter.AccountCheckCallback() {
                    @Override
                    public void onResult(boolean isRegister) {
                        boolean rightCondition = true;
                        // Types 2 and 4 require an unregistered number and type 3 a registered
                        // one, each with its own toast; any other type passes.
                        if (type == 2) {
                            if (isRegister) {
                                rightCondition = false;
                                ToastUtils.show(getActivity(), R.string.talvavan_login_hint_register_fail);
                            }
                        } else if (type == 3) {
                            if (!isRegister) {
                                rightCondition = false;
                                ToastUtils.show(getActivity(), R.string.talvavan_login_hint_register_fail2);
                            }
                        }else if (type == 4) {
                            if (isRegister) {
                                rightCondition = false;
                                ToastUtils.show(getActivity(), R.string.talvavan_login_hint_register_fail3);
                            }
                        }
                        // LoginCommonFragment.this is needed because plain `this` here is the
                        // anonymous AccountCheckCallback.
                        if (rightCondition)
                            loginPresenter.sendCode(getActivity(), null, null, getFullPhoneNumber(), isDomesticMode(), LoginCommonFragment.this);
                    }
                });
            }

        } else {
            // Only this branch validates the phone and the captcha answer before sending; failing
            // either check sends nothing.
            String pictureCode = pictureNumberEt.getText().toString().trim();
            if (LoginValidator.validatePhone(getActivity(), isDomesticMode(), getFullPhoneNumber())
                    && LoginValidator.validateCode(getActivity(), pictureCode)) {
                loginPresenter.sendCode(getActivity(), captchaToken, pictureCode, getFullPhoneNumber(), isDomesticMode(), this);
            }
        }
    }

    public void sendDefaultCode() {
        sendCode(getSendType());
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to the bottom of scrollView.
        if (v == areaCodeBtn) {
            hideKeyboard();
            countryPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
            String from = "切换时区";
            AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", from);

        } else if (v == verifyNumberBtn) {
            // A null checkbox means no consent gate; an unchecked one blocks sending and shows a
            // long toast.
            if (agreementCheckBox != null && !agreementCheckBox.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                return;
            }
            hideKeyboard();
            sendDefaultCode();
            String from = "获取验证码";
            AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", from);

        } else if (v == confirmBtn) {
            hideKeyboard();
            doLogin();
            String from = "登录";
            AppInitializer.onEventWithLabel(getActivity(), "plug_login_btn", from);

        } else if (v == pictureNumberIv) {
            hideKeyboard();
            // The old answer is cleared because a new image and token replace it through
            // showPictureCode.
            pictureNumberEt.setText("");
            loginPresenter.requestPictureCode(getActivity(), this);
        }
    }

    public abstract void doLogin();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the no-argument constructor, unlike the dialog variant.
        loginPresenter = new LoginPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes all three parallel arrays, so they must be the same length and
        // order.
        selectedIndex = position;
        countryCode = countryCodes[selectedIndex];
        areaCodeBtn.setText(countryShowNames[selectedIndex]);
        countryPopup.dismiss();
    }

    public boolean enableCheckFlag = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        config = LoginHelper.getInstance().getNavigator();
        countryNames = getActivity().getResources().getStringArray(R.array.talvavan_login_country_array);
        countryCodes = getActivity().getResources().getIntArray(R.array.talvavan_login_country_num_array);
        countryShowNames = getActivity().getResources().getStringArray(R.array.talvavan_login_country_show_array);
        // Each view creation resets the choice to the domestic entry.
        selectedIndex = 0;
        countryCode = countryCodes[selectedIndex];

        initViews(view);
        // The popup and list are created once per fragment instance and reused when the view is
        // recreated.
        if (countryPopup == null) {
            popupSize = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(popupSize);
            countryPopup = new PopupWindow();
            countryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Takes half the display height, for example 960 px on a 1920 px display.
            countryPopup.setHeight(((int) (popupSize.y * 0.5f)));
            countryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            countryPopup.setFocusable(true);
            // Being focusable and touchable outside lets a tap outside close it.
            countryPopup.setOutsideTouchable(true);
        }
        if (countryListView == null) {
            countryListView = new CountryListView(getActivity());
        }
        // The listener and items are set again each time, so a reused list always gets the freshly
        // loaded names.
        countryListView.setItemClick(this);
        countryListView.setItems(countryNames);
        countryPopup.setContentView(countryListView);

        // Any earlier timer is cancelled before replacement so it cannot keep ticking on the old
        // button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 60 s with 1 s ticks; with 30999 ms left the label shows 30, and onFinish restores
        // the default text.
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
        // Reveals the captcha row, stores the token and flags captcha mode for later sendCode
        // calls.
        pictureLayout.setVisibility(View.VISIBLE);
        pictureNumberIv.setImageBitmap(bitmap);
        pictureShown = true;
        captchaToken = token;
        ToastUtils.show(getActivity(), R.string.talvavan_login_hint_quick_number3);
    }

    @Override
    public void onSendCodeSuccess() {
        // The countdown starts only after a confirmed send, so a failed send leaves the button
        // enabled.
        countDownTimer.start();
        ToastUtils.show(getActivity(), R.string.talvavan_login_hint_password_7);
    }



}
