/*
 * Fetches the signed-in user's coupons from the pay API and passes the first whose first module
 * scope code contains "0707" to a listener. Separately, it builds a one-button alert for either
 * that coupon or the VIP offer. Nothing here links the two: callers take the coupon from show and
 * pass it to showDialog.
 */
package k6;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.talvavan.mingdeng.R;
import com.talvavan.pay.http.JsonCallback;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.CouponModel;

import java.util.List;

import y8.LoginHelper;

/** Lamp coupons (module 0707) of the user, and the dialog that tells of one on leaving the hall. */
public final class CouponDialogHelper {

    private CouponDialogHelper() {
    }

    public interface CouponSelectListener {
        void onSelect(CouponModel coupon);
    }

    /** Hands the user's first lamp coupon to the listener. */
    public static void show(Activity activity, CouponSelectListener listener) {
        String userId = LoginHelper.getInstance().getUserId();
        // With no signed-in user no request goes out, and the listener is never called.
        if (TextUtils.isEmpty(userId)) return;
        PayHttpApi.requestCoupons(activity, "", userId, "4", "", "", "").execute(
                new JsonCallback<List<CouponModel>>(new TypeToken<List<CouponModel>>() { }.getType()) {
                    @Override
                    public void onSuccess(Response<List<CouponModel>> response) {
                        for (CouponModel coupon : response.body()) {
                            // Only a coupon's first module scope is checked, and one with a null
                            // or empty scope list is skipped. The loop stops at the first match;
                            // when none matches, the listener is never called.
                            if (coupon.getModuleScopes() != null && !coupon.getModuleScopes().isEmpty()
                                    && coupon.getModuleScopes().get(0).getModuleCode().contains("0707")) {
                                listener.onSelect(coupon);
                                return;
                            }
                        }
                    }
                });
    }

    /** type 1: the coupon the user holds; type 2: the VIP offer; 0 shows nothing. */
    public static void showDialog(Activity activity, int type, CouponModel coupon) {
        // && binds tighter than ||, so this reads type == 0 || (type == 1 && coupon == null); any
        // other type, such as 2 or 5, shows the VIP text.
        if (type == 0 || type == 1 && coupon == null) return;
        new AlertDialog.Builder(activity)
                .setMessage(type == 1 ? activity.getString(R.string.qfmd_coupon_banner, coupon.getName())
                        : activity.getString(R.string.qfmd_vip_offer))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
