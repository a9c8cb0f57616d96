/*
 * Hosts the yuanbao pay fragment under a top bar and passes activity results through to it.
 * Leaving by back, with either the bar's left button or the system key, sets a result carrying
 * pay_status 4 before the activity closes.
 */
package com.velviria.bountycommunity.yuanbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talvavan.pay.R;
import com.velviria.bountycommunity.yuanbao.fragment.YuanBaoPayFragment;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.widget.MMCTopBarView;

/**
 * 元宝支付容器：YuanBaoPayFragment 以 intent 的参数创建，返回时结果为 pay_status 4（取消）。
 */
public class YuanBaoPayActivity extends BaseFragmentActivity {
    private Fragment contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);
        MMCTopBarView topBar = findViewById(R.id.pay_top_bar);
        topBar.getLeftButton().setOnClickListener(v -> onBackPressed());
        topBar.getTopTextView().setText(R.string.pay_activity_title);
        // After a recreation the fragment manager has already restored the fragment, so it is
        // reused rather than added twice.
        contentFragment = getSupportFragmentManager().findFragmentById(R.id.pay_container);
        if (contentFragment == null) {
            // The intent's extras become the fragment's arguments unchanged.
            contentFragment = Fragment.instantiate(this, YuanBaoPayFragment.class.getName(), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.pay_container, contentFragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // contentFragment is always set by onCreate, so every result reaches the fragment.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Set before super closes the activity, because a result set after finishing is not
        // delivered.
        setResult(Activity.RESULT_OK, new Intent().putExtra("pay_status", 4));
        super.onBackPressed();
    }
}
