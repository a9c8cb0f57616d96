/*
 * Starts payments in the Alipay or WeChat SDK or in a browser cashier, reads the pay page's result
 * intents, and offers small network, time and format helpers. Alipay runs on one background
 * thread, and its answer is posted back to the main thread. WeChat and browser payments only hand
 * off, so the caller asks the pay server once the user returns. A static CustomerServiceHandler
 * links to host pages. release stops the executor and drops pending posts, and the executor is
 * rejected for any later Alipay payment on this shared instance.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.talvavan.pay.http.ApiHelper;
import com.talvavan.pay.model.PayOrderModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import oms.mmc.util.Logger;

/** Hands pay-server orders to the pay apps (Alipay, WeChat) or their web pages, and small pay helpers. */
public class PayManager {

    private static final PayManager INSTANCE = new PayManager();
    /**
     * Static and shared by all callers; it is null until the host sets it, and openCustomerService
     * then does nothing.
     */
    private static CustomerServiceHandler customerServiceHandler;

    /**
     * One thread runs the blocking payV2 calls in order, so two payments started together run one
     * after the other.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts SDK answers back to the main thread, where listeners may touch views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** Reads the pay page's result: "pay_status" 2 is paid, with the order in "pay_order_data". */
    public static void handleResult(int resultCode, Intent data, PayResultListener listener) {
        String order = data == null ? null : data.getStringExtra("pay_order_data");
        // A missing extra gives an empty PayOrderModel, not null. Malformed JSON makes Gson throw
        // here, whereas handlePayResult reads through ApiHelper, which yields null.
        PayOrderModel model = order == null ? new PayOrderModel() : new Gson().fromJson(order, PayOrderModel.class);
        // Success needs all three: RESULT_OK, an intent, and status 2. Any other status, including
        // a missing extra read as 0, goes to onFailure.
        if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("pay_status", 0) == 2) {
            listener.onSuccess(model);
        } else {
            listener.onFailure(model);
        }
    }

    public static CustomerServiceHandler getCustomerServiceHandler() {
        return customerServiceHandler;
    }

    /** Set by the host app that has these pages. */
    public static void setCustomerServiceHandler(CustomerServiceHandler handler) {
        customerServiceHandler = handler;
    }

    /**
     * Reads the pay page's result ("pay_status": 2 paid, 4 cancelled by the user) and tells the
     * listener; no result at all is a cancel. The order comes back as JSON in "pay_order_data".
     */
    public static void handlePayResult(int resultCode, Intent data, PayCallbackListener listener) {
        // Example: RESULT_CANCELED or a null intent sets status 4 and reads as a cancel. RESULT_OK
        // with no pay_status extra gives 0, which is neither 2 nor 4, so it falls to onPayFail.
        int status = resultCode == Activity.RESULT_OK && data != null ? data.getIntExtra("pay_status", 0) : 4;
        if (status == 4) {
            listener.onPayCancel(null);
            return;
        }
        // Missing or unparsable JSON gives a null order, so onPaySuccess and onPayFail may receive
        // null.
        PayOrderModel order = data == null ? null : ApiHelper.fromJson(data.getStringExtra("pay_order_data"), PayOrderModel.class);
        if (status == 2) listener.onPaySuccess(order);
        else listener.onPayFail(order);
    }

    public void openCustomerService(Activity activity) {
        if (customerServiceHandler != null) customerServiceHandler.openCustomerService(activity);
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unavailable.
        return info == null || !info.isConnected();
    }

    public static boolean isWechatInstalled(Context context) {
        // Builds a WeChat API object with no app id only to ask whether the app is installed.
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    /** The host's own loading indicator for the pay flow; this component shows none. */
    public static void dismissLoading() {
    }

    /** A step of the store pay flow (debug log). */
    public static void recordEvent() {
        Logger.log("PayManager", "google pay step");
    }

    /** mm:ss */
    public static String formatCountdownShort(long millis) {
        // Example: 125000 ms is 125 s, giving 02:05. Minutes are not capped at 59, so 3725000 ms
        // gives 62:05.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** HH:mm:ss */
    public static String formatCountdown(long millis) {
        long seconds = millis / 1000;
        // Example: 3725000 ms is 3725 s, so hours are 3725/3600 = 1, minutes are 3725/60 % 60 = 2
        // and seconds are 3725 % 60 = 5, giving 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Milliseconds of the time, or 0 when it does not read with the pattern. */
    public static long parseTime(String pattern, String time) {
        try {
            // A new SimpleDateFormat is made per call, and parsing uses the device's default time
            // zone. Any exception, including a null or unreadable time, returns 0.
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whole hours from now until the time (negative when past). */
    public static long getHoursBetween(long time) {
        // Integer division truncates toward zero: 90 minutes ahead gives 1, and 90 minutes past
        // gives -1.
        return (time - System.currentTimeMillis()) / 3600000;
    }

    /** Alipay answers here: 9000 paid, 6001 cancelled, anything else failed. */
    public void payByAlipayApp(Activity activity, String orderInfo, PayActionListener listener) {
        // payV2 blocks until the Alipay screen returns, so it runs on the executor and not on the
        // main thread.
        executor.execute(() -> {
            // The second argument asks the SDK to show its own loading indicator.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // A missing status gives null, which fails both checks below and goes to onPayRetry.
            String status = result.get("resultStatus");
            main.post(() -> {
                if ("9000".equals(status)) listener.onPayContinue();
                else if ("6001".equals(status)) listener.onPayCancel();
                else listener.onPayRetry();
            });
        });
    }

    /** WeChat reports to the pay server; the caller asks the server when the user comes back. */
    public void payByWechatApp(Activity activity, String payInfo, PayActionListener listener) {
        try {
            // payInfo must be a JSON object; unparsable text throws JSONException, which reaches
            // onPayMessage. Missing keys become empty strings through optString.
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.packageValue = json.optString("package");
            req.sign = json.optString("sign");
            // The API object is created per call with the order's own app id.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            // false means the request did not reach WeChat. true calls no listener method, because
            // the payment's result is not known here.
            if (!api.sendReq(req)) listener.onPayRetry();
        } catch (Exception e) {
            listener.onPayMessage(e.getMessage());
        }
    }

    public void payByWechatH5(Activity activity, String payUrl, PayActionListener listener) {
        openPayPage(activity, payUrl, listener);
    }

    public void payByAlipayWap(Activity activity, String payUrl, PayActionListener listener) {
        openPayPage(activity, payUrl, listener);
    }

    /** A web cashier in the browser; the caller asks the server when the user comes back. */
    private void openPayPage(Activity activity, String payUrl, PayActionListener listener) {
        try {
            // A device with no app for the URL throws ActivityNotFoundException, which is passed
            // on as a message.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
        } catch (Exception e) {
            listener.onPayMessage(e.getMessage());
        }
    }

    public void release() {
        // Interrupts any running payV2 call and refuses new ones; the executor is final, so later
        // Alipay payments through this instance are rejected.
        executor.shutdownNow();
        // Drops answers not yet delivered, so no listener is called after release.
        main.removeCallbacksAndMessages(null);
    }
}
