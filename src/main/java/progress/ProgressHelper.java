/*
 * Groups the pay screen's feedback: a blocking progress dialog the caller closes through dismiss,
 * short toasts for success, failure and denied permission, and a retry prompt. Every dialog and
 * toast uses the activity given to the constructor.
 */
package progress;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import oms.mmc.R;

/** The pay screen's waiting dialogs and its short messages. */
public class ProgressHelper {

    public interface RetryCallback {
        void onRetry();
    }

    private final Activity activity;

    public ProgressHelper(Activity activity) {
        this.activity = activity;
    }

    public ProgressDialog showProgress(int messageRes) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(messageRes));
        // Back cannot close it; only dismiss(dialog) ends it, so every showProgress needs a
        // matching dismiss.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public void dismiss(ProgressDialog dialog) {
        // Skips a null or hidden dialog, and does nothing once the activity is finishing.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public void showSuccess() {
        Toast.makeText(activity, R.string.com_velviria_pay_success, Toast.LENGTH_SHORT).show();
    }

    public void showPayFailed() {
        Toast.makeText(activity, R.string.com_velviria_pay_failed, Toast.LENGTH_SHORT).show();
    }

    public void showPermissionDenied() {
        Toast.makeText(activity, R.string.com_velviria_pay_permission_denied, Toast.LENGTH_SHORT).show();
    }

    public void showRetry(final RetryCallback callback) {
        // Not cancelable, so the user must pick retry, which calls the callback, or cancel, which
        // finishes the activity.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.com_velviria_pay_retry_message)
                .setPositiveButton(R.string.com_velviria_pay_retry, (d, w) -> callback.onRetry())
                .setNegativeButton(android.R.string.cancel, (d, w) -> activity.finish())
                .setCancelable(false)
                .show();
    }
}
