/*
 * Each check returns whether the input passes and shows a hint toast when it does not, leaving the
 * caller to decide whether to send.
 */
package x8;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;

import com.talvavan.pay.ToastUtils;
import com.velviria.talvavan.login.R;

/** Checks typed input before it goes to the server; a refusal is shown as a toast. */
public final class LoginValidator {

    private LoginValidator() {
    }

    /** Domestic numbers have 11 digits; others (with their 00 prefix) 6 to 20. */
    public static boolean validatePhone(Activity activity, boolean domestic, String phone) {
        // matches tests the whole string. Domestic means "1" followed by exactly ten digits; other
        // numbers must be 6 to 20 digits only, so a "+" or spaces fail. A null phone throws.
        boolean ok = domestic ? phone.matches("1\\d{10}") : phone.matches("\\d{6,20}");
        if (!ok) ToastUtils.show(activity, R.string.talvavan_login_hint_phone);
        return ok;
    }

    public static boolean validateCode(Activity activity, String code) {
        if (TextUtils.isEmpty(code)) ToastUtils.show(activity, R.string.talvavan_login_hint_quick_number);
        // Only emptiness is checked, so any non-empty code passes.
        return !TextUtils.isEmpty(code);
    }

    public static boolean isValidEmail(Activity activity, String email) {
        // A null email throws from the matcher.
        boolean ok = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (!ok) ToastUtils.show(activity, R.string.talvavan_login_hint_phone1);
        return ok;
    }
}
