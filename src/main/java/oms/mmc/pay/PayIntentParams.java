/*
 * Carries the order details into the pay screen and back as one Parcelable. Parcelling writes the
 * whole object as a single JSON string with Gson and reads it back the same way, so every instance
 * field, serviceContent included, travels without per-field code.
 */
package oms.mmc.pay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

/** The order the MMC pay screen is opened with, and returned with; parcelled as its JSON. */
public class PayIntentParams implements Parcelable {

    public boolean prizeEnabled;
    public String userId;
    public String userInfo;
    public String productId;
    public String productName;
    public String productKey;
    /** The pay ways offered, as types "1" (Alipay) "2" (WeChat) "3" (UnionPay) "4" (Google Play), comma separated; all when empty. */
    public String payWayConfig;
    public String onlineOrderId;
    public String onlineServerId;
    public boolean alipayEnabled = true;
    public boolean wechatEnabled = true;
    public boolean unionPayEnabled = true;
    public String prizeId;
    public String orderSn;
    public int orderCheckType;
    public String serviceId;
    public MMCPayController.ServiceContent serviceContent;
    public String originalPrice;
    public String couponPrice;
    public boolean useCustomProductName;
    public boolean hidePrice;
    public boolean requestPhoneState;

    public static boolean isOnlineOrder(PayIntentParams params) {
        // True only for a non-empty onlineOrderId; null or "" means the order is not an online
        // order.
        return !TextUtils.isEmpty(params.onlineOrderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field is parcelled automatically; static fields such as CREATOR are left out,
        // because Gson skips statics by default.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
        @Override
        public PayIntentParams createFromParcel(Parcel in) {
            // Gson uses the no-arg constructor, so a field missing from the JSON keeps its
            // initializer; for example, alipayEnabled stays true.
            return new Gson().fromJson(in.readString(), PayIntentParams.class);
        }

        @Override
        public PayIntentParams[] newArray(int size) {
            return new PayIntentParams[size];
        }
    };
}
