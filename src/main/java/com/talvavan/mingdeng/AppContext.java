/*
 * One shared instance exposes the app-level switches that the lamp module reads (channel, VIP,
 * coupons, online display). It also holds a Callback through which the module asks the app to pay,
 * open the VIP purchase or open links. For a lamp payment, the Callback builds one product with
 * the chosen price, creates a server order, records the order id, and starts the pay page for a
 * result under PayResultHandler.REQUEST_PAY. The pending-dialog check works on static state kept
 * in MDMainActivity.
 */
package com.talvavan.mingdeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.talvavan.mingdeng.model.LampDetailPay;
import com.talvavan.mingdeng.util.PayResultHandler;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.ToastUtils;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.PayParams;

import java.util.Collections;

import bridge.PayParamsFactory;
import kotlin.Unit;

import oms.mmc.util.Logger;
import oms.mmc.util.PayStatusUtil;
import y8.LoginHelper;
import yg.AppInitializer;

/** The lamp module's ties to the app: its settings and what the app does for it (Callback). */
public final class AppContext {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final AppContext INSTANCE = new AppContext();

    private final Callback callback = new Callback();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Callback getCallback() {
        return callback;
    }

    /** The app's channel (manifest UMENG_CHANNEL), "" when none is set. */
    public String getChannel() {
        String channel = AppInitializer.getUmengChannel(AppInitializer.getApplication());
        return channel == null ? "" : channel;
    }

    public boolean isHwChannel() {
        // The comparison ignores case; a missing channel reads as "", so the result is then false.
        return "huawei".equalsIgnoreCase(getChannel());
    }

    /** This app sells VIP, so VIP prices and offers are shown. */
    public boolean isVipEnable() {
        return true;
    }

    public boolean isUserVip() {
        // Login is checked first, so getUserInfo is reached only for a logged-in user.
        return LoginHelper.getInstance().isLogin() && LoginHelper.getInstance().getUserInfo().isVip();
    }

    public boolean isCouponEnabled() {
        return true;
    }

    public boolean isShowOnline() {
        return true;
    }

    /** A user who has become VIP meanwhile is offered no VIP on leaving the hall. */
    public void checkPendingDialog() {
        // Only pendingType 2 is cleared, and only for a user who is VIP now; other pending kinds
        // stay.
        if (MDMainActivity.pendingType == 2 && isUserVip()) MDMainActivity.pendingType = 0;
    }

    public void onLampUpdated() {
        Logger.log("AppContext", "lamps updated");
    }

    /** What the app does for the lamp module: payment, web pages. */
    public static class Callback {

        /** Makes the order for the price option (VIP price for a VIP) and opens the pay page on it. */
        public void pay(Activity activity, LampDetailPay pay) {
            PayParams.Products product = new PayParams.Products();
            product.setId("qfmd_lamp");
            JsonObject parameters = new JsonObject();
            // The chosen price string is parsed as a float: for a non-VIP, price "9.9" sends
            // _amount 9.9; a VIP sends vip_price instead.
            parameters.addProperty("_amount", Float.parseFloat(
                    getInstance().isUserVip() ? pay.getVip_price() : pay.getPrice()));
            product.setParameters(parameters);
            PayParams params = PayParams.genPayParams(activity, "mingdeng", null, null, null,
                    Collections.singletonList(product));
            params.setUserId(LoginHelper.getInstance().getUserId());
            PayHttpApi.addOrder(activity, "mingdeng", params, order -> {
                // A null order means no order was created, so the user gets a network error toast
                // and no pay page opens.
                if (order == null) {
                    ToastUtils.show(activity, com.talvavan.pay.R.string.pay_net_error);
                    return;
                }
                // The order id is stored in PayStatusUtil and set on the params before the page
                // starts, so the page pays this very order.
                PayStatusUtil.lastOrderId = order.getOrderId();
                params.setOrderId(order.getOrderId());
                // Started for a result so that the activity's onActivityResult can hand it to
                // PayResultHandler.handleResult.
                activity.startActivityForResult(new Intent(activity, PayActivity.class)
                        .putExtra("com_velviria_pay_intent_params", params)
                        .putExtra("com_velviria_pay_is_google_pay", false), PayResultHandler.REQUEST_PAY);
            });
        }

        /** Opens the app's VIP purchase: the pay page for the VIP product, as the Flutter side's payVip opens it. */
        public void payVip(Activity activity) {
            String userId = LoginHelper.getInstance().getUserId();
            // The user id fills two arguments of createVipPayParams; the launcher's result lambda
            // just returns Unit.
            PayParams.startPayLauncher((FragmentActivity) activity, PayParamsFactory.INSTANCE.createVipPayParams(
                    activity, "vip_month", userId, userId, null, null, null, null), (code, data) -> Unit.INSTANCE);
        }

        public void openUrl(Activity activity, String url) {
            // The URL opens in whichever app handles ACTION_VIEW for it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        /** A lamp order was paid and its lamp lit. */
        public void onPaid(Context context, String orderId) {
            Logger.log("AppContext", "lamp order paid: " + orderId);
        }
    }
}
