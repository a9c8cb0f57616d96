/*
 * Shows the coupon list screen: it reuses the payment layout, sets up the top bar and places a
 * PayCouponFragment built from the launching intent's extras.
 */
package com.talvavan.pay.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvavan.pay.R;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.widget.MMCTopBarView;

public class PayCouponActivity extends BaseFragmentActivity {
    public MMCTopBarView topBar;
    public PayCouponFragment couponFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);
        topBar = findViewById(R.id.pay_top_bar);

        initTopBar();

        // The extras become the fragment's arguments unchanged, so the caller must supply the keys
        // the fragment reads.
        Bundle bundle = getIntent().getExtras();
        couponFragment = (PayCouponFragment) Fragment.instantiate(getActivity(),
                PayCouponFragment.class.getName(), bundle);
        replaceFragment(R.id.pay_container, couponFragment);
    }

    /**
     * The left button runs the ordinary back path, and the right button is hidden.
     */
    private void initTopBar() {
        topBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.getTopTextView().setText(R.string.pay_activity_coupon_title);
        topBar.getRightButton().setVisibility(View.GONE);
    }
}
