/*
 * Carries one pay request into the pay screen. genPayParams fills the product side and caches the
 * products as JSON text; setters add user, order, amount and coupon afterwards. startPayLauncher
 * puts the params into an explicit intent, registers a one-shot launcher on the activity's result
 * registry and starts it. Products keeps its parameters as text so the object stays Serializable,
 * and RawJson turns that text back into a nested JSON object when Gson writes a request.
 */
package com.talvavan.pay.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.http.ApiHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * What the pay page is to sell (products of the pay app, or an existing order) and for whom. It
 * travels to the pay page in the intent under "com_velviria_pay_intent_params".
 */
public class PayParams implements Serializable {

    private String appId;
    private String channel;
    private String recordType;
    private RecordModel record;
    private List<Products> products;
    private String productString;
    private String userId;
    private String lingjiUserId;
    private String orderId;
    private int orderPlatformid;
    private String sku;
    private String subject;
    /**
     * Boxed so it can be null, which keeps "no custom amount" apart from an amount of 0.
     */
    private Float customAmount;
    private String couponId;
    private String couponAppId;
    private String couponRule;
    private String couponExtend;
    private String couponExtend2;
    private String couponDistributionId;
    private String adhibitionId;
    private boolean useCoupon;
    private boolean useNewCouponLogic;
    private boolean showVipIntro;
    private boolean defCountdown;
    private boolean googleSub;
    private String oldSubSku;
    private String oldToken;
    private boolean skipVerify;
    /**
     * transient, since a callback cannot be serialized: any copy rebuilt from the intent holds
     * null here.
     */
    private transient PayInfoCallback payInfoCallback;

    /**
     * Sets only app, channel, record type, record and products; all else keeps its default of
     * null, false or 0 until a setter runs.
     */
    public static PayParams genPayParams(Context context, String appId, String channel, String recordType,
                                         RecordModel record, List<Products> products) {
        PayParams params = new PayParams();
        params.appId = appId;
        params.channel = channel;
        params.recordType = recordType;
        params.record = record;
        params.products = products;
        // Caches the list as JSON through ApiHelper; setProducts later leaves this text as it is,
        // so the two agree only if setProductString is called as well.
        params.productString = ApiHelper.toJson(products);
        return params;
    }

    /** Opens the pay page for these params and hands its result code and data to onResult. */
    public static void startPayLauncher(FragmentActivity activity, PayParams params,
                                        Function2<? super Integer, ? super Intent, Unit> onResult) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("com_velviria_pay_intent_params", params);
        // Always false from this path, so this launch never asks for the Google pay mode.
        intent.putExtra("com_velviria_pay_is_google_pay", false);
        // A one-element array lets the result lambda reach the launcher it belongs to: a lambda
        // captures only effectively final locals, and a plain local is not yet assigned inside its
        // own initializer.
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // System.nanoTime keeps the key unique per call, so overlapping launches never share a
        // registry entry. A registration without a LifecycleOwner is never removed automatically,
        // hence the unregister in the callback.
        launcher[0] = activity.getActivityResultRegistry().register("pay_launcher_" + System.nanoTime(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // Unregisters before calling onResult, so the entry is freed even if onResult
                    // throws and each launcher serves one result only.
                    launcher[0].unregister();
                    onResult.invoke(result.getResultCode(), result.getData());
                });
        launcher[0].launch(intent);
    }

    public String getAppId() { return appId; }
    public String getChannel() { return channel; }
    public List<Products> getProducts() { return products; }
    public String getProductString() { return productString; }
    public void setProductString(String productString) { this.productString = productString; }
    public void setProducts(List<Products> products) { this.products = products; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getLingjiUserId() { return lingjiUserId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public int getOrderPlatformid() { return orderPlatformid; }
    public String getSku() { return sku; }
    public String getSubject() { return subject; }
    public Float getCustomAmount() { return customAmount; }
    public void setCustomAmount(Float customAmount) { this.customAmount = customAmount; }
    public String getCouponId() { return couponId; }
    public void setCouponId(String couponId) { this.couponId = couponId; }
    public String getCouponAppId() { return couponAppId; }
    public String getCouponRule() { return couponRule; }
    public String getCouponExtend() { return couponExtend; }
    public String getCouponExtend2() { return couponExtend2; }
    public String getCouponDistributionId() { return couponDistributionId; }
    public String getAdhibitionId() { return adhibitionId; }
    public boolean isUseCoupon() { return useCoupon; }
    public boolean isUseNewCouponLogic() { return useNewCouponLogic; }
    public boolean isShowVipIntro() { return showVipIntro; }
    public boolean isDefCountdown() { return defCountdown; }
    public boolean isGoogleSub() { return googleSub; }
    public String getOldSubSku() { return oldSubSku; }
    public String getOldToken() { return oldToken; }
    public boolean isSkipVerify() { return skipVerify; }
    public PayInfoCallback getPayInfoCallback() { return payInfoCallback; }

    /** One product of the pay app: its pay point id and the parameters the order is made with. */
    public static class Products implements Serializable {
        private String id;
        /** JSON text, as a JsonObject does not serialize into the intent; in requests it stays an object. */
        @JsonAdapter(RawJson.class)
        private String parameters;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        /**
         * Parses the stored text on every call, so each call returns a fresh JsonObject whose
         * edits reach this product only through setParameters; text that is not an object, such as
         * an array, makes getAsJsonObject throw.
         */
        public JsonObject getParameters() { return parameters == null ? null : JsonParser.parseString(parameters).getAsJsonObject(); }
        /**
         * Stores the compact JSON text, e.g. an object with a set to 1 becomes {"a":1}; null
         * clears it.
         */
        public void setParameters(JsonObject parameters) { this.parameters = parameters == null ? null : parameters.toString(); }
    }

    /** Writes JSON text into a request as the value it holds, and reads a value back as its text. */
    static class RawJson extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String json) throws IOException { out.jsonValue(json); }

        @Override
        public String read(JsonReader in) { return JsonParser.parseReader(in).toString(); }
    }
}
