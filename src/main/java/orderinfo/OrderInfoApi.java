/*
 * Posts the app key with the product, prize and online order ids to the given url and reads the
 * reply's data object into an OrderInfo. Network errors and unreadable replies both reach the
 * caller through onError, with a message string.
 */
package orderinfo;

import android.app.Activity;

import com.velviria.base.http.HttpRequest;

import org.json.JSONObject;

import httpclient.HttpCallback;
import httpclient.HttpClient;
import httperror.HttpError;
import oms.mmc.pay.PayIntentParams;
import payapi.PayApi;

/** Asks the pay server for the order's product and price (with the chosen prize's discount). */
public final class OrderInfoApi {

    /**
     * Every field keeps the reply's value as text, prices included.
     */
    public static class OrderInfo {
        public String productName;
        public String price;
        public String discountPrice;
        public String productCount;
        public String serviceId;
        public String productKey;
    }

    public interface OrderInfoCallback {
        void onSuccess(OrderInfo info);

        void onError(String errorMessage);
    }

    private OrderInfoApi() {
    }

    public static void requestOrderInfo(Activity activity, String url, PayIntentParams params, final OrderInfoCallback callback) {
        HttpRequest request = new HttpRequest.Builder(url).method(1)
                .addParam("appkey", PayApi.getAppKey())
                .addParam("product_id", params.productId)
                .addParam("prize_id", params.prizeId)
                .addParam("online_order_id", params.onlineOrderId)
                .build();
        HttpClient.getInstance(activity).enqueue(request, new HttpCallback<String>() {
            @Override
            public void onError(HttpError error) {
                callback.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String body) {
                try {
                    // A reply without a data object, or without product_name, price or service_id,
                    // throws JSONException and ends in onError below.
                    JSONObject data = new JSONObject(body).getJSONObject("data");
                    OrderInfo info = new OrderInfo();
                    info.productName = data.getString("product_name");
                    info.price = data.getString("price");
                    // Absent discount_price and product_key become empty strings; an absent
                    // product_count becomes "1".
                    info.discountPrice = data.optString("discount_price");
                    info.productCount = data.optString("product_count", "1");
                    info.serviceId = data.getString("service_id");
                    info.productKey = data.optString("product_key");
                    // Called inside the try, so an exception thrown by the caller's onSuccess is
                    // caught and also reported through onError.
                    callback.onSuccess(info);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null on.
                    callback.onError(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFinish() {
            }
        }, activity);
    }
}
