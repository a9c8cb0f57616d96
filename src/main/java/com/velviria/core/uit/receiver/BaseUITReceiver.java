/*
 * Reduces a broadcast to its action string. Subclasses get neither the intent nor its extras, and
 * the action they get may be null.
 */
package com.velviria.core.uit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the UIT receivers: each broadcast is handed on as its action.
 */
public abstract class BaseUITReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onActionReceived(context, intent.getAction());
    }

    public abstract void onActionReceived(Context context, String action);
}
