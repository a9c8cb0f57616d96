/*
 * Dialog form for logging in with a phone number and a verification code, built on
 * LoginCommonDialogFragment's views and presenter. doLogin refuses to go on until the agreement
 * checkbox is ticked, then passes the trimmed code and phone to the presenter's quickLogin. The
 * agreement and privacy links open the navigator's agreement page with different numeric
 * arguments. show is skipped when the FragmentManager can no longer commit.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.velviria.talvavan.login.R;

import oms.mmc.util.SafeClickListener;

import y8.LoginHelper;

public class QuickLoginDialogFragment extends LoginCommonDialogFragment {

    /**
     * Passed to quickLogin on every submit; callers can clear it before a login to change that
     * argument.
     */
    public boolean autoLogin = true;

    private void submitLogin() {
        // Surrounding whitespace is trimmed from the code, and the phone number comes from the
        // base class's getPhoneNumber.
        String code = verifyNumberEt.getText().toString().trim();
        String phone = getPhoneNumber();
        loginPresenter.quickLogin(getActivity(), phone, code, true, autoLogin);
    }

    @Override
    public void doLogin() {
        // An unticked agreement stops the login here; isAgreementChecked has already shown the
        // reason as a toast.
        if (!isAgreementChecked()) {
            return;
        }
        submitLogin();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // 同意书
        agreementCheckBox = view.findViewById(R.id.talvavan_quick_checkbox);
        // agreementCheckBox must be assigned here, before any doLogin call, since
        // isAgreementChecked reads it.
        TextView agreementContract = view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView privacyContract = view.findViewById(R.id.talvavan_quick_privacy_text2);
        agreementContract.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // SafeClickListener wraps these link taps; the two links differ only in the number
                // given to openAgreement.
                LoginHelper.getInstance().getNavigator().openAgreement(getActivity(), 1);
            }
        });
        privacyContract.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                LoginHelper.getInstance().getNavigator().openAgreement(getActivity(), 2);
            }
        });
    }

    /**
     * Shows the agreement tip as a long toast whenever the box is unticked, then returns the
     * checkbox state.
     */
    public final boolean isAgreementChecked() {
        boolean flag = agreementCheckBox.isChecked();
        if (!flag) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
        }
        return flag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_quick_login_dialog_layout, container, false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // DialogFragment.show commits a fragment transaction, which throws after the manager has
        // saved its state, so it is skipped in that case and when the manager is destroyed.
        if (manager.isDestroyed() || manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }
}
