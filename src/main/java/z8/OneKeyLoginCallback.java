/*
 * Handles a failed one-key login for the quick-login fragment: it closes the progress dialog,
 * shows the error, opens the navigator's other login page, then finishes the fragment's activity.
 */
package z8;

import android.app.ProgressDialog;

import com.talvavan.pay.ToastUtils;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;

import y8.LoginHelper;

/** The one-key login page's answer when the carrier gives no token: the other login ways. */
public class OneKeyLoginCallback {

    public final QuickLoginFragment fragment;
    public final ProgressDialog progressDialog;

    public OneKeyLoginCallback(QuickLoginFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    public void onFailed(String error) {
        // Dismissed first so the dialog isn't left attached to an activity that is about to
        // finish.
        progressDialog.dismiss();
        ToastUtils.show(fragment.getActivity(), error);
        LoginHelper.getInstance().getNavigator().goOtherLogin(fragment.getActivity());
        // Finished only after goOtherLogin has been asked to open the next page.
        fragment.getActivity().finish();
    }
}
