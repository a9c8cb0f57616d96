/*
 * Hosts one payment fragment chosen from the launching intent's extras and asks for confirmation
 * before the user leaves. onCreate builds the top bar, then creates GmPayFragment when the extra
 * com_velviria_pay_is_google_pay is true and PayFragment otherwise, passing the extras as its
 * arguments. Back presses from the system or the top bar's left button go through showExitDialog
 * until exitConfirmed is set. Confirming records analytics, sets a RESULT_OK result with
 * pay_status 4 and finishes through the normal back path.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvavan.pay.gm.GmPayFragment;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.widget.MMCTopBarView;
import yg.AppInitializer;

/**
 * activity 支付容器，通过intent传递参数
 */
public class PayActivity extends BaseFragmentActivity {
    public static final int DEFAULT_STATUS = Activity.RESULT_CANCELED;
    public MMCTopBarView topBar;
    public BaseFragment contentFragment;
    public boolean exitConfirmed = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * super is not called, so no state is saved and the fragments are not restored after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only PayFragment is told to refresh when the user returns to this activity.
        if (contentFragment instanceof PayFragment) {
            ((PayFragment) contentFragment).markRefreshOnResume();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);
        topBar = (MMCTopBarView) findViewById(R.id.pay_top_bar);
        PayStatistics.init(getActivity());

        initTopBar();

        // The intent must carry extras; with none, getExtras returns null.
        Bundle bundle = getIntent().getExtras();
        //如果是指定谷歌支付
        if (bundle.getBoolean("com_velviria_pay_is_google_pay")) {
            contentFragment = (GmPayFragment) Fragment.instantiate(getActivity(), GmPayFragment.class.getName(), bundle);
        } else {
            contentFragment = (PayFragment) Fragment.instantiate(getActivity(), PayFragment.class.getName(), bundle);
        }
        replaceFragment(R.id.pay_container, contentFragment);
    }

    @Override
    public void onBackPressed() {
        if (exitConfirmed) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    public void showExitDialog() {
        final PayDialog dialog = new PayDialog(getActivity());
        dialog.setMessage(R.string.pay_user_cancel_tip);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExitChoice(true);
                exitConfirmed = true;
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("pay_status", 4);
                getActivity().setResult(Activity.RESULT_OK, intent);
                // exitConfirmed is already true here, so this second onBackPressed reaches super
                // and closes the activity instead of showing the dialog again.
                onBackPressed();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExitChoice(false);
                exitConfirmed = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void initTopBar() {
        topBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.getTopTextView().setText(R.string.pay_activity_title);
        topBar.getRightButton().setVisibility(View.GONE);
    }

    /**
     * Reports the choice to both analytics calls under the same event name and label.
     */
    public final void handleExitChoice(boolean ok) {
        String label = ok ? "确定" : "取消";
        AppInitializer.onEvent(getActivity(), "V3_Pay_GoBack", label);
        PayStatistics.onEvent("V3_Pay_GoBack", label);
    }

}
