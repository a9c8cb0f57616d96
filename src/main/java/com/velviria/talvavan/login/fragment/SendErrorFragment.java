/*
 * Lets the user file a support ticket with a phone number and a problem description. The confirm
 * button checks that both fields are non-empty, takes optional user info from the "data" argument,
 * shows a progress dialog and calls FeedbackService.submitFeedback. The OkGo StringCallback
 * dismisses the dialog and toasts either the parsed error message or a success note. A second
 * button opens customer service through LoginHelper's navigator.
 */
package com.velviria.talvavan.login.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import b9.FeedbackService;

import com.lzy.okgo.callback.StringCallback;

import com.talvavan.pay.ToastUtils;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import com.lzy.okgo.model.Response;

import y8.LoginHelper;

public class SendErrorFragment extends BaseLoginFragment {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.talvavan_senderror_frag, container, false);
        return rootView;
    }

    public void initTitle() {
        getTitleBar().setTitle("提交工单");
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initTitle();
        final EditText phoneEt = rootView.findViewById(R.id.edt_phone);
        final EditText remarkEt = rootView.findViewById(R.id.edt_beizhu);
        rootView.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is checked before the description, so only the first empty field is
                // reported; TextUtils.isEmpty does not trim, so whitespace-only text passes.
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    ToastUtils.show(getActivity(), "请输入手机号码");
                } else if (TextUtils.isEmpty(remarkEt.getText().toString())) {
                    ToastUtils.show(getActivity(), "请输入您的问题");
                } else {
                    // With no arguments or no "data" entry, userInFo stays null and is passed that
                    // way to submitFeedback.
                    Bundle extras = getArguments();
                    ThirdUserInFo userInFo = null;
                    if (extras != null) {
                        userInFo = (ThirdUserInFo) extras.getSerializable("data");
                    }
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.show();
                    // The field texts are read again untrimmed at submit time.
                    FeedbackService.submitFeedback(getActivity(), phoneEt.getText().toString(), remarkEt.getText().toString(), userInFo, new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // Both callbacks dismiss the dialog first; the screen stays open after
                            // either outcome.
                            dialog.dismiss();
                            // The toast shows the message HttpErrorUtil extracts from the failed
                            // response.
                            ToastUtils.show(getActivity(), HttpErrorUtil.getErrorInfo(response).getMsg());
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            dialog.dismiss();
                            ToastUtils.show(getActivity(), "提交成功");
                        }
                    });
                }
            }
        });
        rootView.findViewById(R.id.talvavan_login_kefu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.getInstance().getNavigator().goCustomerService(getActivity());
            }
        });
    }
}
