/*
 * Static privacy terms page that inflates its layout, sets the title and fills one text view from
 * the privacy string resource; it extends BaseLoginFragment directly, so none of the phone or code
 * fields are involved.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

/**
 * 隐私条款页面
 */
public class PrivacyFragment extends BaseLoginFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_privacy_frag, container, false);
    }

    public void setupTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_login_regist2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set only after super.onViewCreated, so the base class has set up the title
        // bar by then.
        setupTitle();

        TextView textView = view.findViewById(R.id.talvavan_privacy_tv);
        textView.setText(R.string.talvavan_privacy_txt);

    }
}
