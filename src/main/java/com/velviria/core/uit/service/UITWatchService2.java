/*
 * Partner of UITWatchService: each start command asks UITService for an update and returns
 * START_STICKY, and below Android O its onDestroy starts UITWatchService. Neither start path here
 * catches exceptions.
 */
package com.velviria.core.uit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.velviria.core.log.LG;

import uitconfig.UITConfig;

public class UITWatchService2 extends Service {


    public static void startWatchService2(Context context) {
        if (UITConfig.debug) {
            LG.d("[UIT] UITWatchService2 start");
        }
        // No try/catch here, so an exception from startService reaches the caller, such as
        // UITWatchService.onDestroy.
        context.startService(new Intent(context, UITWatchService2.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (UITConfig.debug) {
            LG.d("[UIT] WatchService2 destroyed..");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Context context = getApplicationContext();
            // Started with a plain explicit intent rather than through startWatchService, so no
            // debug message is written and nothing is caught.
            Intent service = new Intent(context, UITWatchService.class);
            context.startService(service);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (UITConfig.debug) {
            LG.d("[UIT] WatchService2 stated..");
        }
        UITService.startUpdate(getApplicationContext());
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
