/*
 * Builds an alert whose positive button opens the system wireless settings from the given context
 * and whose negative button only closes the alert.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import oms.mmc.R;

/** Tells the user there is no network, with a way to the network settings. */
public class NetworkWarnDialog extends AlertDialog {

    public NetworkWarnDialog(final Context context, int theme) {
        super(context, theme);
        setMessage(context.getString(R.string.oms_mmc_network_warn));
        setButton(BUTTON_POSITIVE, context.getString(R.string.oms_mmc_network_settings),
                (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
        // A null Message means the cancel button sends nothing; the click just dismisses the
        // dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (android.os.Message) null);
    }
}
