/*
 * Bind or change phone screen, chosen by the boolean "ext_data" argument. Binding shows the
 * new-number form straight away; changing first asks for the old number in its own container, with
 * its own area-code popup, and shows the new form only when that number matches the bound phone.
 * The confirm action on the new form calls sendVerificationCode with the full new number and the
 * entered code. On success the number is saved as the bound phone, returned as the "ext_data"
 * result with RESULT_OK, and the activity finishes.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;

import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.PhoneStore;
import com.velviria.talvavan.login.view.CountryListView;

import com.lzy.okgo.model.Response;

import com.talvavan.pay.ToastUtils;

import x8.LoginValidator;

import y8.LoginHelper;

/**
 * 修改手机号码视图
 */
public class PhoneFragment extends LoginCommonFragment {
    public View oldPhoneLayout;
    public EditText phoneEdit;
    public Button areaCodeButton;
    public Button oldConfirmButton;
    /**
     * Area code for the old-number row, kept apart from the base class's selection; it is used
     * only when selectedCountryIndex is not 0.
     */
    public int areaCode;
    public int selectedCountryIndex;
    public PopupWindow countryPopup2;
    public CountryListView countryList;
    public String oldPhone;
    public LinearLayout newPhoneContainer;
    public LinearLayout oldPhoneContainer;
    /**
     * True for the binding flow and false for the change flow; read from the arguments in
     * onViewCreated.
     */
    public boolean isBinding;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_phone_fragment, container, false);
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    @Override
    public void doLogin() {
        sendVerificationCode();
    }

    @Override
    public int getSendType() {
        // Code-send type for this screen; LoginFragment returns 1.
        return 4;
    }

    public void sendVerificationCode() {
        final String newPhone = getFullPhoneNumber();
        String verifyNumber = verifyNumberEt.getText().toString().trim();
        loginPresenter.showLoading(getActivity());
        // The loading dialog is hidden in both callbacks. Success toasts the binding or change
        // message by isBinding and finishes with the new number; an error toasts the server's
        // message, and the screen stays open.
        loginPresenter.sendCode(getActivity(), isDomesticMode(), newPhone, verifyNumber, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loginPresenter.hideLoading();
                if (isBinding) {
                    ToastUtils.show(getActivity(), R.string.talvavan_login_hint_binding_succ);
                } else {
                    ToastUtils.show(getActivity(), R.string.talvavan_login_hint_change_succ);
                }
                finishWithPhone(newPhone);
            }

            @Override
            public void onError(Response<String> response) {
                loginPresenter.hideLoading();
                ToastUtils.show(getActivity(), HttpErrorUtil.getErrorInfo(response).getMsg());
            }
        });
    }

    /**
     * Stores the phone before setting the result, so callers that read the store after this screen
     * finishes see the new number.
     */
    public void finishWithPhone(String phone) {
        PhoneStore.saveBoundPhone(getActivity(), phone);
        Intent intent = new Intent();
        intent.putExtra("ext_data", phone);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public void updateTitle(boolean binding) {
        if (binding) {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_4);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_5);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == areaCodeButton) {
            hideKeyboard();
            countryPopup2.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        } else if (v == oldConfirmButton) {
            hideKeyboard();
            // Index 0 counts as domestic and uses the number as typed; any other index prefixes
            // "00" and the area code, so area code 44 with "123" gives "0044123".
            boolean domestic = (selectedCountryIndex == 0);
            String number = phoneEdit.getText().toString().trim();
            if (!domestic) {
                number = "00" + String.valueOf(areaCode) + number;
            }

            boolean domesticLocation = selectedCountryIndex == 0;
            if (!LoginValidator.validatePhone(getActivity(), domesticLocation, number)) {
                return;
            }
            // The comparison is exact, so the stored bound phone must use this same prefixed form
            // to match.
            if (!number.equals(oldPhone)) {
                ToastUtils.show(getActivity(), "输入的原手机号码不对");
                return;
            }

            // Swaps to the new-number form once the old number passes validation and matches.
            oldPhoneContainer.setVisibility(View.GONE);
            newPhoneContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Fragment arguments must be present; a missing key reads as false, which selects the
        // change flow.
        isBinding = bundle.getBoolean("ext_data");

        updateTitle(isBinding);

        oldPhoneContainer = view.findViewById(R.id.talvavan_login_binding_old_container);
        newPhoneContainer = view.findViewById(R.id.talvavan_login_binding_container);
        TextView tipTv = view.findViewById(R.id.talvavan_login_binding_phone_tip_tv);

        phoneNumberEt.setHint(R.string.talvavan_login_hint_phone_8);

        // The bound phone feeds both the tip text and the old-number comparison.
        oldPhone = LoginHelper.getInstance().getBoundPhone();

        // show the layout.
        if (isBinding) {
            newPhoneContainer.setVisibility(View.VISIBLE);
            oldPhoneContainer.setVisibility(View.GONE);
            tipTv.setText(R.string.talvavan_login_hint_phone_10);
        } else {
            newPhoneContainer.setVisibility(View.GONE);
            oldPhoneContainer.setVisibility(View.VISIBLE);
            tipTv.setText(getString(R.string.talvavan_login_hint_phone_11, oldPhone));
        }

        if (isBinding) {
            confirmBtn.setText(R.string.talvavan_login_hint_phone_6);
        } else {
            confirmBtn.setText(R.string.talvavan_login_hint_phone_7);
        }

        // Old Phone Layout.
        oldPhoneLayout = view.findViewById(R.id.talvavan_login_phone_old_layout);

        phoneEdit = (EditText)oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_et);
        phoneEdit.setHint(R.string.talvavan_login_hint_phone);

        areaCodeButton = (Button)oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaCodeButton.setOnClickListener(this);
        //Old Confirm button.
        oldConfirmButton = oldPhoneContainer.findViewById(R.id.talvavan_login_old_confirm_btn);
        oldConfirmButton.setOnClickListener(this);
        oldConfirmButton.setText("下一步");

        // area code.
        if (countryPopup2 == null) {
            countryPopup2 = new PopupWindow();
            countryPopup2.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            countryPopup2.setHeight((int)(popupSize.y * 0.5f));
            countryPopup2.setBackgroundDrawable(new ColorDrawable(0));
            countryPopup2.setFocusable(true);
            countryPopup2.setOutsideTouchable(true);
        }
        if (countryList == null) {
            countryList = new CountryListView(getActivity());
        }

        // The old-number selection starts at index 0, which counts as domestic, while areaCode
        // takes the entry at the base class's selectedIndex.
        selectedCountryIndex = 0;
        areaCode = countryCodes[selectedIndex];
        countryList.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a country updates the index, the code and the button label, then closes
                // the popup.
                selectedCountryIndex = position;
                areaCode = countryCodes[position];
                areaCodeButton.setText(countryShowNames[position]);
                countryPopup2.dismiss();
            }
        });

        countryList.setItems(countryNames);
        countryPopup2.setContentView(countryList);
    }

}
