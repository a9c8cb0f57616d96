/*
 * Shows one alert offering VIP, gated on AppContext's VIP switch and the user's status; its button
 * hands the activity to AppContext's callback to pay.
 */
package k6;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.talvavan.mingdeng.AppContext;

/** The VIP offer shown when leaving a lamp's page. */
public final class VipDialogHelper {

    private VipDialogHelper() {
    }

    /** Shows the offer, unless VIP is off or the user is VIP already; true when shown. */
    public static boolean show(Activity activity, String title, String message, String button, String extra) {
        if (!AppContext.getInstance().isVipEnable() || AppContext.getInstance().isUserVip()) return false;
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(button,
                (dialog, which) -> AppContext.getInstance().getCallback().payVip(activity)).show();
        // True means only that the dialog was shown, not that anything was bought.
        return true;
    }
}
