/*
 * Reuses PayDialog's layout, message and OK and cancel buttons unchanged; callers set the message
 * and listeners.
 */
package com.talvavan.pay;

import android.app.Activity;

/** The pay page's cancelled and failed notices. */
public class CancelDialog extends PayDialog {

    public CancelDialog(Activity activity) {
        super(activity);
    }
}
