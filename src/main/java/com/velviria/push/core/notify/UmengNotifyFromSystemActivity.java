/*
 * Transparent relay activity opened from a system notification. It shrinks its window to one pixel
 * and passes its launch intent to a notify-click handler. That handler's onMessage parses the raw
 * message JSON, reads action and actioncontent from its "extra" object, and shows them through
 * NotifyBuilder. Every path through onMessage ends by finishing the activity, whether parsing
 * succeeds, throws, or the raw text is empty.
 */
package com.velviria.push.core.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import e9.PushConfig;

import g8.NotifyBuilder;

import i9.WindowHelper;

import oms.mmc.util.Logger;

import org.json.JSONObject;

/**
 * 友盟推送的处理类
 */
public class UmengNotifyFromSystemActivity extends Activity {
    /**
     * A field initializer runs before onCreate, so the handler already exists when onCreate and
     * onNewIntent pass intents to it.
     */
    public final UmengNotifyClick notifyClick = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage message) {
            String raw = message.getRaw().toString();
            Logger.log(TAG, raw);
            if (!TextUtils.isEmpty(raw)) {
                Logger.log("中转Activity内容：", raw);
            } else {
                Logger.log("中转Activity内容：空");
            }

            if (!TextUtils.isEmpty(raw)) {
                try {
                    JSONObject object = new JSONObject(raw);

                    // optJSONObject returns null when "extra" is missing. The optString call below
                    // then throws, the catch logs it, and finally still closes the activity.
                    JSONObject json = object.optJSONObject("extra");

                    String action = json.optString("action");
                    String actionContent = json.optString("actioncontent");

                    Logger.log(TAG, action + "/n" + actionContent);

                    // Both values must be non-empty. optString gives "" for a missing key, so a
                    // message lacking either one shows nothing.
                    if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(actionContent)) {
                        NotifyBuilder builder = new NotifyBuilder();
                        builder.setConfig(PushConfig.getInstance().getChannel());
                        builder.setFromService(false);
                        builder.show(UmengNotifyFromSystemActivity.this, action, actionContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the one-pixel activity whether show returned normally or an exception
                    // was caught.
                    UmengNotifyFromSystemActivity.this.finish();
                }
            } else {
                UmengNotifyFromSystemActivity.this.finish();
            }
        }

    };
    private static final String TAG = "UmengNotifyFromSystemActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("友盟中转Activity");

        // 窗口缩为左上角 1x1 像素
        Window window = getWindow();
        // With the 1x1 size and translucency set below, this pins the window to the top-left
        // corner and keeps it practically invisible while it runs.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        WindowHelper.setTranslucent(this, true);

        notifyClick.onCreate(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes along an intent that arrives while this activity instance is still alive, so that
        // tap is handled too.
        notifyClick.onNewIntent(intent);
    }
}
