/*
 * Relays update requests as broadcasts. startUpdate sends an explicit start intent to this
 * IntentService, and onHandleIntent, on the service's worker thread, sends one broadcast carrying
 * only the action and then, if classNames is set, one explicit broadcast to each named component.
 * classNames is static, so one array set anywhere in the process applies to every request.
 */
package com.velviria.core.uit.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velviria.core.log.LG;

import uitconfig.UITConfig;

/**
 * Takes start requests on a worker thread and relays each one as the
 * "com.velviria.action.ACTION_UPDATE_IN_TIMES" broadcast.
 */
public class UITService extends IntentService {

    /**
     * When null or empty, only the action-only broadcast is sent.
     */
    public static String[] classNames;

    public UITService() {
        // The simple class name is passed to the IntentService constructor as the worker thread's
        // name.
        super(UITService.class.getSimpleName());
    }

    public static void startUpdate(Context context) {
        if (UITConfig.debug) {
            LG.d("[UIT] UITService start update");
        }
        try {
            Intent service = new Intent("com.velviria.action.ACTION_UPDATE_IN_TIMES");
            // setClass makes the intent target this service even though it also carries an action;
            // an exception from startService is printed and swallowed.
            service.setClass(context, UITService.class);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void broadcastToClasses(Context context) {
        for (int i = 0; i < classNames.length; i++) {
            Intent intent = new Intent("com.velviria.action.ACTION_UPDATE_IN_TIMES");
            // ComponentName built from a context uses that context's package, so each entry names
            // a class in this app's package.
            intent.setComponent(new ComponentName(context, classNames[i]));
            context.sendBroadcast(intent);
            if (UITConfig.debug) {
                LG.d("[UIT] UITService received classNames=>> " + classNames[i]);
            }
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (UITConfig.debug) {
                LG.d("[UIT] UITService received action=>> " + action);
            }
            final Context context = getBaseContext();
            // The action-only broadcast is always sent first; the per-class broadcasts follow.
            context.sendBroadcast(new Intent("com.velviria.action.ACTION_UPDATE_IN_TIMES"));
            if (classNames != null && classNames.length > 0) {
                broadcastToClasses(context);
            }
        }
    }

}
