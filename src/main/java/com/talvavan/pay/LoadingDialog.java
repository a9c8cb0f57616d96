/*
 * Inflates pay_loading_dialog once in the constructor; setLoadingText can change its line at any
 * time after that.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/** A spinner with a line of text. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.pay_loading_dialog);
        // Only outside touches are ignored; the back key still cancels, because cancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(String text) {
        ((TextView) findViewById(R.id.pay_loading_text)).setText(text);
    }
}
