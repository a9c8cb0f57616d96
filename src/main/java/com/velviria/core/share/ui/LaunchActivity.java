/*
 * Shows a full-screen launch image whose URL, click action, action content and display time arrive
 * as intent extras, then closes after that many seconds or on a tap. onCreate resets the shared
 * LaunchManager, inflates the layout, binds the ImageView in initView, loads the bitmap in
 * showImage and schedules finishDelayed; initView must run before showImage because showImage
 * reads launchImage. A tap hands the action code and content to an ActionHandler configured from
 * LaunchManager, and every finish marks LaunchManager as finished.
 */
package com.velviria.core.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velviria.core.launch.R;
import com.velviria.core.share.util.LaunchMobEventUtil;

import action.ActionHandler;
import imagecache.ImageCacheUtil;
import launchmanager.LaunchManager;

public class LaunchActivity extends Activity {

    public ImageView launchImage;

    /**
     * Static bridge used by the click listener; it only forwards to performAction on the given
     * activity.
     */
    public static void launchAction(LaunchActivity launchActivity, int action, String actionContent) {
        launchActivity.performAction(action, actionContent);
    }

    /**
     * 处理显示时间
     */
    public final void finishDelayed(int duration_time_s) {
        // If the activity is already finishing, no timer is posted. The delay is seconds times
        // 1000, so show_time 3 gives 3000 ms and a missing show_time gives 0, finishing on the
        // next loop pass.
        if (isFinishing()) return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // Goes through the overridden finish, so the timer path also sets the
                // LaunchManager finished flag.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, duration_time_s * 1000);
    }

    /**
     * 初始化界面
     */
    public final void initView() {
        this.launchImage = (ImageView) findViewById(R.id.mmc_launch_img_main);
        // The show event is recorded when the view is bound, before any image is loaded.
        LaunchMobEventUtil.logEvent(LaunchActivity.this, LaunchMobEventUtil.Event.SHOW_LAUNCH_IMAGE);
    }

    /**
     * 执行点击之后的动作
     */
    public final void performAction(int action, String actionContent) {
        ActionHandler clickAction = new ActionHandler();
        clickAction.setConfig(LaunchManager.getInstance().getConfig());
        // The integer action is passed as text, so action 2 becomes "2".
        clickAction.handle(LaunchActivity.this, String.valueOf(action), actionContent);
    }

    /**
     * 展示闪屏
     */
    public final void showImage(final int action, final String actionContent, String imgUrl) {
        ImageCacheUtil imageCacheUtil = new ImageCacheUtil(this);
        Bitmap bitmap = imageCacheUtil.getBitmap(imgUrl);
        launchImage.setImageBitmap(bitmap);
        launchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on tap: reset shared state, record the click, finish (which sets the
                // finished flag), then run the action.
                LaunchManager.getInstance().reset();
                LaunchMobEventUtil.logEvent(LaunchActivity.this, LaunchMobEventUtil.Event.ONCLICK_LAUNCH_IMAGE);
                finish();
                launchAction(LaunchActivity.this, action, actionContent);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so both the timer path and the tap path report completion to
        // LaunchManager.
        LaunchManager.getInstance().setFinished(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared launch state is cleared before the extras are read and the image is shown.
        LaunchManager.getInstance().reset();

        Intent intent = getIntent();
        String img_url = intent.getStringExtra("img_url");
        setContentView(R.layout.mmc_launch_guide_layout);
        initView();
        // Missing extras default to action 0 and a null action content.
        showImage(intent.getIntExtra("action", 0),
                intent.getStringExtra("actioncontent"),
                img_url);
        finishDelayed(intent.getIntExtra("show_time", 0));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:/** 禁用返回按钮 */
                // Returning false without calling super skips Activity's own back-key handling for
                // this screen.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
