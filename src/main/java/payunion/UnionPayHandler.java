/*
 * Starts the UnionPay plug-in with a transaction number; the plug-in answers through the Intent
 * the activity gets back, which result reads.
 */
package payunion;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.UPPayAssistEx;

/** Pays through the UnionPay plug-in, which answers in the activity's result ("pay_result"). */
public class UnionPayHandler {

    private final Activity activity;

    public UnionPayHandler(Activity activity) {
        this.activity = activity;
    }

    /** @return false when the UnionPay plug-in is missing */
    public boolean pay(String tn) {
        return UPPayAssistEx.startPay(activity, null, null, tn, "00") == UPPayAssistEx.PLUGIN_VALID;
    }

    /** "success", "fail" or "cancel". */
    public static String result(Intent data) {
        // A null Intent counts as "fail"; a missing extra comes back as the text "null", which
        // matches none of the three answers.
        return data == null ? "fail" : String.valueOf(data.getStringExtra("pay_result"));
    }
}
