/*
 * Turns a launch-image or push action into an Intent and starts it. setConfig stores the channel
 * that getIntent adds to web addresses, so it must run before the first web action for the channel
 * to be added.
 */
package action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Runs the action of a launch image or a push: "1" opens the web page actionContent names, "2"
 * opens the app's screen (activity class) actionContent names; other actions open nothing.
 */
public class ActionHandler {

    public static final String ACTION_WEB = "1";
    public static final String ACTION_SCREEN = "2";

    /** The app's channel, handed to the web pages opened. */
    private String channel;

    public void setConfig(String channel) {
        this.channel = channel;
    }

    /** The intent for the action, or null when it opens nothing. */
    public Intent getIntent(Context context, String action, String actionContent) {
        // Empty content yields no intent whatever the action is.
        if (TextUtils.isEmpty(actionContent)) return null;
        if (ACTION_WEB.equals(action)) {
            Uri uri = Uri.parse(actionContent);
            // The channel is added only when one is set and the address has none, so a page with
            // query a=1 and channel abc becomes a=1&channel=abc.
            if (!TextUtils.isEmpty(channel) && uri.getQueryParameter("channel") == null) {
                uri = uri.buildUpon().appendQueryParameter("channel", channel).build();
            }
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        if (ACTION_SCREEN.equals(action)) {
            // The class name is resolved in the app's own package.
            return new Intent().setClassName(context, actionContent);
        }
        return null;
    }

    public void handle(Activity activity, String action, String actionContent) {
        Intent intent = getIntent(activity, action, actionContent);
        // Unknown actions and empty content start nothing.
        if (intent != null) activity.startActivity(intent);
    }
}
