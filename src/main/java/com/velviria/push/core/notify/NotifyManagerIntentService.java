/*
 * Started service that handles a tap on a push notification. It reads the action and actioncontent
 * extras and reports the click when an app key is configured. It then hands both values to
 * NotifyBuilder, marked as coming from a service, and stops itself.
 */
package com.velviria.push.core.notify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import e9.PushConfig;

import g8.NotifyBuilder;

import yg.AppInitializer;

/**
 * 用于处理推送时的跳转
 */
public class NotifyManagerIntentService extends Service {

    public String action;
    public String actionContent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // 此service不会绑定
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 根据推送中带的要跳转内容，进行跳转
        action = intent.getStringExtra("action");
        actionContent = intent.getStringExtra("actioncontent");

        // The click report is skipped when PushConfig.appKey is null or empty; the NotifyBuilder
        // step below still runs either way.
        if (!TextUtils.isEmpty(PushConfig.appKey)) {
            AppInitializer.onNotifyClicked(getApplicationContext(), PushConfig.appKey, actionContent);
        }

        NotifyBuilder builder = new NotifyBuilder();
        builder.setFromService(true);
        builder.setConfig(PushConfig.getInstance().getChannel());
        builder.show(this, action, actionContent);
        // Stops the service once this start is handled, so each tap is processed by a new start.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
