/*
 * Both overloads skip a null context. The resource overload resolves the string and then shows it
 * through the text overload.
 */
package com.talvavan.pay;

import android.content.Context;
import android.widget.Toast;

/** Short toasts; a finished screen (null context) shows none. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textRes) {
        if (context != null) show(context, context.getString(textRes));
    }
}
