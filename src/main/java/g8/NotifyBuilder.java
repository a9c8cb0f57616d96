/*
 * show asks ActionHandler for an intent for the action and its content, and does nothing when it
 * gets null. setConfig passes the channel to that handler, and setFromService decides whether the
 * intent starts a new task.
 */
package g8;

import android.content.Context;
import android.content.Intent;

import action.ActionHandler;

/**
 * Opens what a push's action names (see ActionHandler), from a service in a new task.
 */
public class NotifyBuilder {

    private final ActionHandler handler = new ActionHandler();
    private boolean fromService;

    public void setFromService(boolean fromService) {
        this.fromService = fromService;
    }

    public void setConfig(String channel) {
        handler.setConfig(channel);
    }

    public void show(Context context, String action, String actionContent) {
        Intent intent = handler.getIntent(context, action, actionContent);
        if (intent == null) return;
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // activity, such as a service.
        if (fromService) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
