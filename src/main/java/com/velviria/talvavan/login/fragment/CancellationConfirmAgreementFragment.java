/*
 * Shows the cancellation agreement in the layout it shares with the confirm step. The confirm
 * button proceeds only while the checkbox is ticked; otherwise a long toast asks for it.
 * Proceeding swaps this fragment for the confirm step in the same container.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

/**
 * First step of the account cancellation: what cancelling means, agreed to with the checkbox
 * before the confirm step (argument "account") opens in its place.
 */
public class CancellationConfirmAgreementFragment extends BaseLoginFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_cancellation_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.talvavan_cancellation_title);
        ((TextView) view.findViewById(R.id.talvavan_cancellation_tv)).setText(R.string.talvavan_cancellation_agreement);
        CheckBox agree = view.findViewById(R.id.talvavan_quick_checkbox);
        // The checkbox is read at click time, so ticking it later is enough.
        view.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(v -> {
            if (!agree.isChecked()) {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
                return;
            }
            CancellationConfirmFragment confirm = new CancellationConfirmFragment();
            // Passes its own arguments on, so the account argument reaches the confirm step.
            confirm.setArguments(getArguments());
            // Replaces by its own container id with no back stack entry, so back does not return
            // to this step.
            getParentFragmentManager().beginTransaction().replace(getId(), confirm).commit();
        });
    }
}
