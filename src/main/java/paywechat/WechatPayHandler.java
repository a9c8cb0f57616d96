/*
 * Copies the server's order fields into a WeChat PayReq and sends it through an API object created
 * for the order's app id; the return value only says whether WeChat took the request.
 */
package paywechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/** Hands a pay request to WeChat; WeChat's answer is not awaited: the order is checked with the server later. */
public class WechatPayHandler {

    private final Activity activity;

    public WechatPayHandler(Activity activity) {
        this.activity = activity;
    }

    /** @return false when WeChat did not take the request (not installed) */
    public boolean pay(JSONObject order) {
        PayReq req = new PayReq();
        req.appId = order.optString("app_id");
        req.partnerId = order.optString("partner_id");
        // The prepay id comes from the order's pay_info field; any absent field becomes an empty
        // string through optString, and the request is still sent.
        req.prepayId = order.optString("pay_info");
        req.nonceStr = order.optString("nonce_str");
        req.timeStamp = order.optString("timestamp");
        // Fixed for every request, not read from the order.
        req.packageValue = "Sign=WXPay";
        req.sign = order.optString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        return api.sendReq(req);
    }
}
