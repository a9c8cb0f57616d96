/*
 * Inflates pay_dialog once; callers set the message and the button listeners before show. A
 * listener replaces the button's click behavior entirely, so a listener that should close the
 * dialog must call dismiss itself.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/** A question with OK and cancel buttons. */
public class PayDialog extends Dialog {

    public PayDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.pay_dialog);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setMessage(int textRes) {
        ((TextView) findViewById(R.id.pay_dialog_message)).setText(textRes);
    }

    public void setOkListener(View.OnClickListener listener) {
        findViewById(R.id.pay_dialog_ok).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.pay_dialog_cancel).setOnClickListener(listener);
    }
}
