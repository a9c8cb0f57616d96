/*
 * A started service that asks UITService for an update on every start command and returns
 * START_STICKY. Below Android O, its onDestroy starts UITWatchService2, whose own onDestroy starts
 * this service again, so the two restart each other. startWatchService catches failures from
 * startService.
 */
package com.velviria.core.uit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.velviria.core.log.LG;

import uitconfig.UITConfig;

public class UITWatchService extends Service {

    public static void startWatchService(Context context) {
        if (UITConfig.debug) {
            LG.d("[UIT] UITWatchService start");
        }
        try {
            // The intent has no action, so onStartCommand sees a null action for starts made here.
            Intent onePx = new Intent();
            onePx.setClass(context, UITWatchService.class);
            context.startService(onePx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (UITConfig.debug) {
            LG.d("[UIT] WatchService destroyed..");
        }
        // Below API 26 only; on O and later the partner service is not started here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Context context = getApplicationContext();
            UITWatchService2.startWatchService2(context);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A sticky service restarted by the system may get a null intent; that case is recorded as
        // an empty action.
        String action = intent == null ? "" : intent.getAction();
        if (UITConfig.debug) {
            LG.d("[UIT] WatchService stated, action=" + action);
        }
        UITService.startUpdate(getApplicationContext());

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
