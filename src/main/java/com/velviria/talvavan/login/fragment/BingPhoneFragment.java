/*
 * Binds either a phone number or an email address to a third-party user, whose data comes in the
 * fragment arguments under "data". It reuses the phone and code fields inherited from
 * LoginCommonFragment. onViewCreated picks the mode from the "type" argument, sets the matching
 * title and adjusts the inputs. The inherited doLogin is routed to submitBind, which passes the
 * user, the number or address and the code to AccountApi.
 */
package com.velviria.talvavan.login.fragment;

import loginapi.AccountApi;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

/**
 * bindmobile or bindemail fragment
 */
public class BingPhoneFragment extends LoginCommonFragment {

    public Button confirmButton;
    public AccountApi loginApi;
    /**
     * Stays true unless onViewCreated sees type "email"; it decides the title, the input setup and
     * which getter submitBind uses.
     */
    public boolean phoneMode = true;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_bindphone_frag, container, false);
    }

    @Override
    public void doLogin() {
        submitBind();
    }

    public void initViews2(View v) {
        // In email mode the inherited phone field is looked up again and turned into plain text
        // input, and the area-code button is hidden.
        if (!phoneMode) {
            phoneNumberEt = (EditText) v.findViewById(R.id.talvavan_login_phone_number_et);
            phoneNumberEt.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneNumberEt.setHint(R.string.talvavan_login_hint_phone1);
            areaCodeBtn = (Button) v.findViewById(R.id.talvavan_login_phone_number_area_btn);
            areaCodeBtn.setVisibility(View.GONE);
        }
        confirmButton = v.findViewById(R.id.talvavan_login_confirm_btn);
        // The fragment itself is registered as the listener, so this click goes through its
        // onClick.
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.talvavan_login_login_save);
    }

    public void submitBind() {
        // Without the serialized user under "data" there is nothing to bind, so the method returns
        // quietly.
        ThirdUserInFo userInfo = (ThirdUserInFo) getArguments().getSerializable("data");
        if(userInfo == null){
            return;
        }
        String code = verifyNumberEt.getText().toString().trim();
        // Phone mode sends getFullPhoneNumber, while email mode sends the plain field text from
        // getPhoneNumber.
        loginApi.bindThirdUser(getActivity(), userInfo, phoneMode?getFullPhoneNumber():getPhoneNumber(), code);
    }

    public void updateTitle(){
        if(phoneMode){
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_9);
        }else{
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_90);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginApi = new AccountApi();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mode has to be settled before updateTitle and initViews2, because both read it.
        if("email".equals(getArguments().getString("type"))){
            phoneMode = false;
        }
        updateTitle();
        initViews2(view);
    }
}
