/*
 * Reuses the agreement layout with the checkbox hidden, and shows a confirmation text built from
 * the account argument. The confirm button asks AccountApi to cancel the account. Only success is
 * handled here; any other outcome is left to ToastCallback.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.talvavan.pay.ToastUtils;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

import loginapi.AccountApi;
import y8.LoginHelper;

/** Last step of the account cancellation: the user centre deletes the account, the session ends. */
public class CancellationConfirmFragment extends BaseLoginFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_cancellation_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.talvavan_cancellation_title);
        ((TextView) view.findViewById(R.id.talvavan_cancellation_tv))
                .setText(getString(R.string.talvavan_cancellation_confirm, getArguments().getString("account")));
        view.findViewById(R.id.talvavan_quick_checkbox).setVisibility(View.GONE);
        // Every tap sends a new cancel request.
        view.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(v ->
                new AccountApi().cancelAccount(getActivity(), new AccountApi.ToastCallback(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs out locally first, then tells the user, sets RESULT_OK for the
                        // caller and closes the callback's activity.
                        LoginHelper.getInstance().logout(activity);
                        ToastUtils.show(activity, R.string.talvavan_cancellation_done);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }));
    }
}
