/*
 * Hosts a two-page ViewPager with the buy page (BuyFragment, built from the "data" intent extra)
 * at index 0 and MyFragment at index 1. A RadioGroup and a page-change listener keep the radio
 * buttons, the title text and the right-hand title button in step with the current page. A
 * broadcast receiver listens for "qifumingdeng_update" (sent by GongYiWishActivity after a wish
 * succeeds); it is registered in onCreate and unregistered in onDestroy. On each broadcast it
 * switches to page 1, reloads the lamps and can start a pay-status check. The static pendingType
 * and coupon let one back press show a coupon dialog instead of leaving.
 */
package com.talvavan.mingdeng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvavan.mingdeng.adapter.FragmentAdapter;
import com.talvavan.mingdeng.fragment.BuyFragment;
import com.talvavan.mingdeng.fragment.MyFragment;
import com.talvavan.mingdeng.util.PayResultHandler;
import com.talvavan.mingdeng.view.GuideDialog;
import com.talvavan.mingdeng.view.VipBottomView;
import com.talvavan.pay.model.CouponModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import k6.CouponDialogHelper;

import oms.mmc.util.PayStatusUtil;

import org.json.JSONObject;

import yg.AppInitializer;
import yg.ConfigManager;

public class MDMainActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public MyFragment myFragment;
    public VipBottomView vipView;

    /**
     * Defaults to an empty string, so BuyFragment.newInstance never receives null when the extra
     * is absent.
     */
    public String data = "";
    /**
     * Static, so it is shared across instances; any nonzero value makes the next back press show
     * the coupon dialog instead of closing.
     */
    public static int pendingType;
    public static CouponModel coupon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdmain);
        AppInitializer.onEvent(MDMainActivity.this,"qfmd_qingdengge_diandeng_home");
        // The null check keeps the empty-string default rather than overwriting it with null.
        if (getIntent().getStringExtra("data") != null)
            data = getIntent().getStringExtra("data");
        // Views are built before the receiver is registered, because the receiver reads viewPager
        // and myFragment and both must already be set when a broadcast arrives.
        initViews();
        registerUpdateReceiver();
        PayResultHandler.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, not only on creation, so the VIP bar is re-read whenever the
        // activity returns to the foreground.
        vipView.refresh();
    }

    @Override
    public void onBackPressed() {
        //按物理返回键，判断是否需要弹窗（优惠券弹窗）
        if(pendingType != 0){
            AppContext.getInstance().checkPendingDialog();
            CouponDialogHelper.showDialog(MDMainActivity.this, pendingType,coupon);
            // Cleared after showing, so the following back press falls through to super and closes
            // the activity.
            pendingType = 0;
        }else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);

        vipView = findViewById(R.id.vipView);
        vipView.setContent("会员免费点亮90天任意灯", "祈福许愿 全场7折","立省¥68");
        RadioButton buyRadio = findViewById(R.id.lampBuy);
        RadioButton myRadio = findViewById(R.id.lampCenter);
        TextView titleNameView = findViewById(R.id.qfmdTitleNameView);
        // Routes the title back arrow through onBackPressed so it gets the same coupon-dialog
        // check as the hardware key.
        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This runs once, before the adapter is attached, so the tag chosen here reflects the
        // starting page.
        if (viewPager.getCurrentItem() == 0) {
            vipView.setJoinBtnUmeng("明灯_首页_VIP购买：v1024_qfmd_sy_vip");
        } else {
            vipView.setJoinBtnUmeng("明灯_灯_点灯_VIP:v1024_mingdeng_vip");
        }
        List<Fragment> fragments = new ArrayList<>();
        // One array feeds both the title view and the adapter's page titles; index 0 is the buy
        // page.
        String[] stringTitle = {getString(R.string.md_qingdengge), getString(R.string.md_gongdengge)};
        titleNameView.setText(stringTitle[0]);
        myFragment = new MyFragment();
        // Insertion order fixes the page indexes (0 buy, 1 mine) that onPageSelected, the radio
        // listener and the receiver all rely on.
        fragments.add(BuyFragment.newInstance(data));
        fragments.add(myFragment);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(stringTitle));
        viewPager.setAdapter(fragmentAdapter);
        final TextView rightView = findViewById(R.id.qfmdTitleRightView);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(R.string.md_shuoming);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideDialog();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Returning to page 0 reinstalls the explanation button, replacing any text and
                // listener that page 1 put on the shared rightView.
                if (position == 0) {
                    buyRadio.setChecked(true);
                    myRadio.setChecked(false);
                    titleNameView.setText(getString(R.string.md_qingdengge));
                    rightView.setVisibility(View.VISIBLE);
                    rightView.setText(R.string.md_shuoming);
                    rightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showGuideDialog();
                        }
                    });
                } else {
                    AppInitializer.onEvent(MDMainActivity.this, "qfmd_qingdengge_diandeng_click","点击我的明灯");
                    buyRadio.setChecked(false);
                    myRadio.setChecked(true);
                    titleNameView.setText(getString(R.string.md_gongdengge));
                    // Remote config with a JSON default holding isShow, title and url.
                    String bean =ConfigManager.getInstance().getString(MDMainActivity.this,"mingdeng_right_url","{\"isShow\":true,\"title\":\"在线明灯\",\"url\":\"https://mingdeng.example/xuyuandiandeng/index.html\"}");
                    try {
                        JSONObject object = new JSONObject(bean);
                        // Both the config flag and AppContext.isShowOnline must be true for the
                        // online button to appear; otherwise the right view is hidden.
                        if(object.optBoolean("isShow") && AppContext.getInstance().isShowOnline()){
                            rightView.setVisibility(View.VISIBLE);
                            rightView.setText(object.getString("title"));
                            rightView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppContext.getInstance().getCallback().openUrl(MDMainActivity.this, object.optString("url"));
                                }
                            });
                        }else {
                            rightView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        final RadioGroup lampButtonGroup = (RadioGroup) findViewById(R.id.lampButtonGroup);

        lampButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting a radio button moves the pager; the pager's onPageSelected then sets
                // the radio buttons to the same state they already have.
                if (checkedId == R.id.lampBuy) {
                    AppInitializer.onEvent(MDMainActivity.this.getApplicationContext(),"明灯_首页_请灯阁：v1024_qfmd_sy_qingdengge");
                    getViewPager(MDMainActivity.this).setCurrentItem(0);
                } else {
                    getViewPager(MDMainActivity.this).setCurrentItem(1);
                }
            }
        });

        AppContext.getInstance().checkPendingDialog();

    }

    /**
     * Static accessors through which the inner receiver and listeners reach the pager and
     * fragment.
     */
    public static ViewPager getViewPager(MDMainActivity activity) {
        return activity.viewPager;
    }

    public static MyFragment getMyFragment(MDMainActivity activity) {
        return activity.myFragment;
    }

    public UpdateBroadcastReceiver receiver;

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter("qifumingdeng_update");
        receiver = new UpdateBroadcastReceiver();
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 祈愿成功跳转更新
     */
    public class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the "my lamps" page before reloading it, so the user lands on the refreshed
            // list.
            getViewPager(MDMainActivity.this).setCurrentItem(1);
            getMyFragment(MDMainActivity.this).loadLamps();
            // The flag is only present when the sender asked for it; GongYiWishActivity adds it
            // when its own needDaoLiang extra was true.
            if (intent.getBooleanExtra("needDaoLiang", false)) {
                PayStatusUtil.checkPayStatus(MDMainActivity.this, new PayStatusUtil.PayStatusListener() {
                    @Override
                    public void onPaySuccess(Context context, String orderId) {
                        AppContext.getInstance().getCallback().onPaid(context, orderId);
                    }
                });
            }
            // Runs on every broadcast, whether or not the pay-status check was started.
            AppContext.getInstance().onLampUpdated();
        }
    }

    public final void showGuideDialog() {
        AppInitializer.onEvent(this, "qfmd_qingdengge_diandeng_click","点击说明");
        GuideDialog dialog = new GuideDialog(this,0,true);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Stretches the dialog to the full display width.
        lp.width =display.getWidth();
        dialog.getWindow().setAttributes(lp);
        // Neither back nor an outside touch closes the dialog, so only its own controls can
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
