/*
 * Reacts to time-tick and screen-on broadcasts by asking UITService to start an update, with a
 * debounce. The time of the last matching broadcast is kept in the "mmc_uit" shared preferences
 * under "last_times", so the check holds across receiver instances. Broadcasts without an action
 * go to the base receiver.
 */
package com.velviria.core.uit.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velviria.core.log.LG;
import com.velviria.core.uit.service.UITService;

import uitconfig.UITConfig;

public class DynamicReceiver extends BaseUITReceiver {

    public static final String[] watchedActions = {
            "android.intent.action.TIME_TICK",
            "android.intent.action.SCREEN_ON"
    };

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action is handed to the base class instead of being matched.
        if (TextUtils.isEmpty(action)) {
            super.onReceive(context, intent);
            return;
        }
        for (String watchedAction : watchedActions) {
            // Actions are matched ignoring case; the loop stops at the first match.
            if (watchedAction.equalsIgnoreCase(action)) {
                long now = System.currentTimeMillis();
                long last = getLastTimes(context);
                // A stored 0 means no earlier event and always fires. With last 1000 and now 1050
                // the gap is 50 ms, under 100, so the update is skipped.
                if (last == 0 || now - last >= 100) {
                    if (UITConfig.debug) {
                        LG.d("[UIT] DynamicReceiver receive action=>> " + action);
                    }
                    onActionReceived(context, action);
                }
                // Saved even when skipped, so each matching event moves the debounce window
                // forward.
                saveLastTimes(context, now);
                break;
            }
        }
    }

    @Override
    public void onActionReceived(Context context, String action) {
        // Each accepted action, whatever it is, leads to the same update request.
        UITService.startUpdate(context);
    }

    public final SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("mmc_uit", Context.MODE_MULTI_PROCESS);
    }

    public final long getLastTimes(Context context) {
        return getPrefs(context).getLong("last_times", 0L);
    }

    public final void saveLastTimes(Context context, long times) {
        // apply() queues the write without blocking the receiver.
        getPrefs(context).edit()
                .putLong("last_times", times)
                .apply();
    }
}
