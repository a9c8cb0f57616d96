/*
 * Runs a checkout screen that reads PayParams from the fragment arguments, loads pay channels from
 * the server, drops channels switched off in remote config, then finds a Google product id and
 * queries its details to show a price. The work runs in this order: initArguments, initViews,
 * loadChannels, applyChannelList, requestOrder, then onPointFetched or onOrderCreated, then
 * queryGoogleProducts, onSkuQueried and showPriceInfo. On confirm, startPay either creates an
 * order or reuses orderId, then starts a billing flow through requestGooglePayId or opens a pay
 * URL from the order. Billing callbacks and onActivityResult end in finishWithResult, which
 * returns status 2 on success.
 */
package com.talvavan.pay.gm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.R;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.http.ApiHelper;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.paypal.PayPalPayHelper;
import com.talvavan.pay.paypal.PayPalHelper;
import com.talvavan.pay.PayManager;
import com.talvavan.pay.PayStatistics;
import com.talvavan.pay.ChannelAdapter;
import com.talvavan.pay.CancelDialog;
import com.talvavan.pay.LoadingDialog;
import com.talvavan.pay.SkuConverter;
import com.talvavan.pay.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.util.FallbackLauncher;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

import yg.AppInitializer;
import yg.ConfigManager;

public class GmPayFragment extends BaseFragment implements View.OnClickListener, GmPayListener {
    public Activity activity;
    public PayParams payParams;

    public TextView productNameView;
    public TextView priceFlagView;
    public TextView priceValueView;
    public View confirmButton;
    public TextView customerServiceView;
    public LoadStateView waitView;
    public LoadStateView waitView2;
    public LoadingDialog loadingDialog;
    public ListView channelListView;
    public List<PayChannelModel> channels;
    public ChannelAdapter channelAdapter;
    public CancelDialog failDialog;

    /**
     * channelId and channelMark always describe the entry at channelIndex; onPayClick refuses to
     * pay while either is empty.
     */
    public String channelId;
    public String channelMark = "";
    /**
     * Starts at 0, so applyChannelList picks the first remaining channel as the default selection.
     */
    public int channelIndex = 0;

    public String productName;
    public String priceFlag;
    public String priceValue;
    public Purchase purchase;
    public ProductDetails productDetails;
    /**
     * Set from the created order in onOrderResponse, or from payParams in onOrderCreated; startPay
     * creates a new order only while this is empty.
     */
    public String orderId;
    /**
     * Google product id, taken from payParams or from the first "google" entry of the pay point;
     * queryGoogleProducts and requestGooglePayId both need it.
     */
    public String sku;
    public PayOrderModel payOrder;
    /**
     * One-shot URL; launchPayUrl clears it after opening it.
     */
    public String payUrl;

    public PayPalPayHelper paypalHelper;

    public String productIds;
    public String payPointName;
    /**
     * Pay point amount, used for the price line of every channel other than "google_iap"; while
     * null, refreshPriceDisplay leaves the views unchanged.
     */
    public Double amount;
    public String currency;
    /**
     * While true, a success result also carries channelMark as "pay_web_data"; onActivityResult
     * and finishWithResult both reset it.
     */
    public boolean hasWebPay = false;

    // 构建商品列表
    private void buildProductIds() {
        // Parses the product JSON in payParams and joins the ids with "-", so ids 3 and 7 give
        // "3-7"; if parsing yields null, productIds keeps its old value.
        if (null != payParams) {
            Type type = new TypeToken<List<PayParams.Products>>() {
            }.getType();
            List<PayParams.Products> list = (List<PayParams.Products>) ApiHelper.fromJson(payParams.getProductString(), type);
            if (list != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); ++i) {
                    PayParams.Products product = list.get(i);
                    if (0 != i) {
                        builder.append("-");
                    }
                    builder.append(product.getId());
                }
                productIds = builder.toString();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data counts: "pay_status" 2 finishes as a success, any other
        // value except the -1 default shows the fail dialog, and hasWebPay is cleared in every
        // case.
        if (Activity.RESULT_OK == resultCode && data != null) {
            int status = data.getIntExtra("pay_status", -1);
            if (status != -1) {
                if (status == 2) {
                    finishPaySuccess();
                } else {
                    onFail("h5支付失败");
                }
            }
        }
        hasWebPay = false;
    }

    private void reportPayChannel(String channelName) {
        String strs = "支付方式：" + channelName;
        // The same channel text goes to both event trackers, for example "支付方式：" followed by the
        // channel name.
        AppInitializer.onEvent(getActivity(), "v1024_pay", strs);
        PayStatistics.onEvent("v1024_pay", strs);

    }

    @Override
    public void onCancel() {
        onPayCancelled();
        PayManager.recordEvent();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            onPayClick();
        } else if (v == customerServiceView) {
            PayManager.getInstance().openCustomerService(activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_fragment_gm_pay, container, false);
    }

    /**
     * For status 2 the intent carries the order JSON, the converted product details when a
     * one-time offer exists, and the purchase if the billing flow returned one; other statuses
     * send only "pay_status". The result is set only while the fragment is attached.
     */
    private void finishWithResult(int status) {
        Intent intent = new Intent();
        if (status == 2) {
            intent.putExtra("pay_order_data", ApiHelper.toJson(payOrder));
            if (null != productDetails.getOneTimePurchaseOfferDetails()) {
                intent.putExtra("pay_sku_data", ApiHelper.toJson(SkuConverter.convert(productDetails)));
            }
            if (null != purchase) {
                intent.putExtra("pay_purchase_data", ApiHelper.toJson(purchase));
            }
            if (hasWebPay) {
                intent.putExtra("pay_web_data", channelMark);
                hasWebPay = false;
            }
        }
        intent.putExtra("pay_status", status);
        if (null != getActivity()) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * The message is not shown; the method only closes the loading dialog and records an event, so
     * failed steps end silently apart from the wait view states that callers set.
     */
    private void handlePayError(String msg) {
        dismissLoadingDialog();
        PayManager.recordEvent();
    }

    private void showListState(int state) {
        // As used here, state 1 means loading, 2 a failure with retry and 4 content shown; retry
        // on this channel-list wait view reloads the channels.
        LoadStateView.applyState(channelListView, waitView2, state, view -> onRetryClick(view));
    }

    private void showWaitState(int state) {
        // Retry on this price wait view runs requestOrder again rather than reloading the
        // channels.
        LoadStateView.applyState(channelListView, waitView, state, view -> onRetryPay(view));
    }

    @Override
    public void onFail(String errorMsg) {
        showFailDialog(errorMsg);
        PayManager.recordEvent();
    }

    @Override
    public void onPurchased(String productId, Purchase purchase, GmProductDetails gmProductDetails) {
        this.purchase = purchase;
        finishPaySuccess();
        PayManager.recordEvent();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initArguments already finished the activity when PayParams is missing, so no view or
        // network setup may run.
        if (!initArguments()) {
            return;
        }
        initViews();
        loadChannels();
        // The helper is added as a lifecycle observer, so it follows this fragment's lifecycle
        // without manual start and stop calls.
        paypalHelper = new PayPalPayHelper(activity, 2000L, 15);
        getLifecycle().addObserver(paypalHelper);
        PayManager.recordEvent();
    }

    public final void onFailDialogCancel(View v) {
        failDialog.dismiss();
    }

    public final void onFailDialogRetry(View v) {
        failDialog.dismiss();
        PayManager.getInstance().openCustomerService(activity);
    }

    public final void onRetryClick(View v) {
        loadChannels();
    }

    public final void selectChannel(int position) {
        // Choosing the selected row again does nothing, which avoids a repeated report and price
        // refresh.
        if (position == channelIndex) {
            return;
        }
        // The index is stored before the null check, so a null entry moves the selection but
        // leaves channelId and channelMark from the previous channel.
        channelIndex = position;
        PayChannelModel channel = channels.get(position);
        if (null == channel) {
            return;
        }
        channelId = channels.get(channelIndex).getId();
        channelMark = channels.get(channelIndex).getMark();
        refreshPriceDisplay();
        reportPayChannel(channel.getName());
        PayManager.recordEvent();
    }

    /**
     * Checks that a channel is known and chosen, then shows a modal dialog; startPay then treats
     * "google_iap" as "google", and every other mark is passed through as the pay method.
     */
    public final void onPayClick() {
        if (TextUtils.isEmpty(channelId)) {
            ToastUtils.show(activity, "支付渠道获取失败");
            return;
        }
        if (TextUtils.isEmpty(channelMark)) {
            ToastUtils.show(activity, "请选择支付方式");
            return;
        }
        PayManager.recordEvent();
        showPayingDialog();
        if (channelMark.equals("google_iap")) {
            startPay("google");
        } else {
            startPay(channelMark);
        }
    }

    public final void onRetryPay(View v) {
        requestOrder();
    }

    public final void onPayCancelled() {

    }

    public final void finishPaySuccess() {
        finishWithResult(2);
    }

    public final void dismissLoadingDialog() {
        // Guards against touching a window of a finishing activity and against calls made before
        // any dialog was shown.
        if (null != activity && !activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void showPayingDialog() {
        if (null != activity && !activity.isFinishing()) {
            // A new dialog is made on each call, and it cannot be cancelled, so it stays until
            // dismissLoadingDialog runs on success, on launch or on error.
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    public final void showFailDialog(String errorMsg) {
        // Only one fail dialog is shown at a time. It is built once, always shows
        // R.string.pay_fail_tip whatever errorMsg says, and its OK button opens customer service.
        if (null != failDialog && failDialog.isShowing()) {
            return;
        }
        if (null == failDialog) {
            failDialog = new CancelDialog(getActivity());
            failDialog.setMessage(R.string.pay_fail_tip);
            failDialog.setOkListener(v -> onFailDialogRetry(v));
            failDialog.setCancelListener(v -> onFailDialogCancel(v));
        }
        if (null != activity && !activity.isFinishing()) {
            failDialog.show();
        }
    }

    public final boolean initArguments() {
        if (getArguments() != null) {
            // A missing Bundle or a missing "com_velviria_pay_intent_params" entry leaves
            // payParams null, and the method returns false after finishing the host activity.
            payParams = (PayParams) getArguments().getSerializable("com_velviria_pay_intent_params");
        }
        activity = getActivity();
        if (payParams == null) {
            if (activity != null) {
                activity.finish();
            }
            return false;
        }
        buildProductIds();
        return true;
    }

    public final void initViews() {
        productNameView = (TextView) findView(R.id.GmPay_tvProductName);
        priceFlagView = (TextView) findView(R.id.GmPay_tvPriceFlag);
        priceValueView = (TextView) findView(R.id.GmPay_tvPriceValue);
        confirmButton = findView(R.id.GmPay_btnConfirm);
        customerServiceView = (TextView) findView(R.id.GmPay_tvGoKeFu);

        waitView = (LoadStateView) findView(R.id.pay_list_wait);
        waitView2 = (LoadStateView) findView(R.id.pay_list_wait2);
        // Only the channel-list wait view is rebuilt here; both views later get their state
        // through LoadStateView.applyState.
        waitView2.rebuild();
        channelListView = (ListView) findView(R.id.Gm_pay_list_view);

        confirmButton.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);

        //设置联系客服文字的颜色
        String value = customerServiceView.getText().toString();
        SpannableString spannableString = new SpannableString(value);
        ForegroundColorSpan kefuColor = new ForegroundColorSpan(getResources().getColor(R.color.pay_gm_pay_confirm_color));
        // Colors the last three characters of the customer service label, so the label text must
        // be at least three characters long or setSpan throws.
        spannableString.setSpan(kefuColor, value.length() - 3, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        customerServiceView.setText(spannableString);
    }

    /**
     * 调用此接口请求订单
     */
    public final void createOrder() {
        // Used when no order id is known; the server reply goes to onOrderResponse, which
        // continues with the current channelMark.
        PayHttpApi.addOrder(activity, "GmPayFragment", payParams, response -> {
            onOrderResponse(response);
        });
    }

    public final void loadChannels() {
        // Both wait views show loading until the channel reply arrives and, on success, the price
        // is known.
        showWaitState(1);
        showListState(1);
        PayHttpApi.requestChannels(activity, "GmPayFragment", payParams.getAppId(), respose -> {
            onChannelResponse(respose);
        });
    }

    public final void queryGoogleProducts() {
        List<String> ids = Collections.singletonList(sku);
        // The Billing product type must match the item: "subs" for subscriptions and "inapp" for
        // one-time products.
        String type = payParams.isGoogleSub() ? "subs" : "inapp";
        BillingManager.getInstance().queryProductDetails(activity, ids, type, (billingResult, list) -> {
            onSkuQueried(billingResult, list);
        });
    }

    private void requestOrder() {
        // An order can be reused only when payParams has both an order id and a SKU; otherwise the
        // pay point is fetched to find the Google SKU and the amount.
        boolean noID = TextUtils.isEmpty(payParams.getOrderId());
        boolean noSKU = TextUtils.isEmpty(payParams.getSku());
        if (noID || noSKU) {
            PayHttpApi.requestPayPoint(activity, "GmPayFragment", payParams, response -> {
                onPointFetched(response);
            });
        } else {
            PayHttpApi.requestOrderById(activity, "GmPayFragment", payParams.getOrderId(), payParams.getUserId(), response -> {
                onOrderCreated(response);
            });
        }
    }

    public final void showPriceInfo(ProductDetails skuDetails) {
        if (skuDetails == null) {
            return;
        }
        productName = skuDetails.getTitle();
        // The billing price comes in micros, so a total of 4990000 becomes 4.99 and is formatted
        // as "4.99" in the default locale, with exactly two decimals.
        Pair<String, Long> pricePair = BillingManager.getPriceInfo(skuDetails);
        priceFlag = pricePair.first;
        long total = pricePair.second;
        float price = total / 1000000F;
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        priceValue = numberFormat.format(price);
        refreshPriceDisplay();
    }

    public final void refreshPriceDisplay() {
        // With no channel chosen the price area shows the failure state instead of a price.
        if (TextUtils.isEmpty(channelMark)) {
            showWaitState(2);
            return;
        }
        // Google Play channels show the store title and price; other channels show the pay point
        // name, currency and amount.
        if (channelMark.equals("google_iap")) {
            showPriceViews(productName, priceFlag, priceValue);
        } else if (amount != null) {
            showPriceViews(payPointName, currency, amount.toString());
        }
    }

    public final boolean applyChannelList(List<PayChannelModel> list) {
        // An empty setting keeps the channel; see isChannelOpen for the JSON rules.
        String enablePaypal = ConfigManager.getInstance().getString(activity, "mmc_pay_paypal_setting", "");
        String enableTW = ConfigManager.getInstance().getString(activity, "mmc_pay_chinatrust_setting", "");
        boolean canPaypal = isChannelOpen(enablePaypal);
        boolean canTW = isChannelOpen(enableTW);
        // Removing through the ListIterator keeps the loop valid while it edits the list in place.
        // The two marks differ, so at most one remove runs for each element.
        ListIterator<PayChannelModel> it = list.listIterator();
        while (it.hasNext()) {
            PayChannelModel val = it.next();
            if ("paypal_app".equals(val.getMark()) && !canPaypal) {
                it.remove();
            }
            if ("chinatrust".equals(val.getMark()) && !canTW) {
                it.remove();
            }
        }
        channels = list;
        channelAdapter = new ChannelAdapter(getActivity(), channels);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_list_item_header, channelListView, false);
        channelListView.addHeaderView(headerView);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(channelAdapter);
        channelAdapter.setOnChannelSelectListener((index) -> {
            selectChannel(index);
        });
        // Selects the entry at channelIndex, normally 0, without reporting it. A false return, for
        // an entry without an id, makes onChannelResponse skip requestOrder.
        channelMark = channels.get(channelIndex).getMark();
        channelId = channels.get(channelIndex).getId();
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        refreshPriceDisplay();
        return true;
    }

    public final void showPriceViews(String name, String flag, String value) {
        // Any empty part, such as a missing Google title before onSkuQueried, shows the failure
        // state rather than a partial price.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(flag) || TextUtils.isEmpty(value)) {
            showWaitState(2);
            return;
        }
        productNameView.setText(name);
        priceFlagView.setText(flag);
        priceValueView.setText(value);
        showWaitState(4);
    }

    public final void startPay(String payType) {
        if ("google".equals(payType)) {
            // For Google, an empty orderId creates an order first, and onOrderResponse then calls
            // requestGooglePayId; an order id already taken from payParams goes straight to the
            // payment id request.
            if (TextUtils.isEmpty(orderId)) {
                createOrder();
            } else {
                requestGooglePayId();
            }
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            createOrder();
        } else {
            // The pay URL is chosen per pay method from the existing order; launchPayUrl does
            // nothing if the order has no URL for it.
            if (null != payOrder) {
                payUrl = payOrder.getPayUrlByPayMethod(payType);
            }
            launchPayUrl();
        }
    }

    public final void launchPayUrl() {
        if (!TextUtils.isEmpty(payUrl)) {
            // Clearing payUrl after launch stops a later click from reopening the same URL; the
            // loading dialog stays open when there was no URL.
            PayPalHelper.getInstance().launch(activity, payUrl);
            payUrl = "";
            dismissLoadingDialog();
        }
    }

    public final boolean isChannelOpen(String enableSetting) {
        // A missing setting means open, {"isOpen":true} means open, and JSON without "isOpen"
        // means closed because optBoolean defaults to false; text that is not valid JSON also
        // counts as closed.
        boolean isOpen = true;
        if (!TextUtils.isEmpty(enableSetting)) {
            try {
                JSONObject obj = new JSONObject(enableSetting);
                isOpen = obj.optBoolean("isOpen");
            } catch (Exception e) {
                e.printStackTrace();
                isOpen = false;
            }
        }
        return isOpen;
    }

    public final void requestGooglePayId() {
        // Asks the server for a payment id for this channel and order. A reply without
        // "payment_id" makes getString throw, and the catch block reports it as a failed charge.
        PayHttpApi.requestGoogleSku(activity, "google", channelId, orderId, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                dismissLoadingDialog();
                handlePayError(HttpErrorUtil.getErrorInfo(response).getMsg());
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    dismissLoadingDialog();
                    String paymentId = new JSONObject(response.body()).getString("payment_id");
                    if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(paymentId)) {
                        handlePayError("sku或paymentid为空");
                        return;
                    }
                    // Subscriptions also pass the old SKU and token from payParams; both flows
                    // report back to this fragment through onPurchased, onFail and onCancel.
                    if (payParams.isGoogleSub()) {
                        BillingManager.getInstance().launchSubscription(activity, orderId, sku,
                                payParams.getOldSubSku(), payParams.getOldToken(),
                                channelId, paymentId, payParams.isSkipVerify(), GmPayFragment.this);
                    } else {
                        BillingManager.getInstance().launchPurchase(activity, orderId, sku,
                                channelId, paymentId, payParams.isSkipVerify(), GmPayFragment.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handlePayError(activity.getString(R.string.pay_gm_charge_fail));
                }
            }
        });
    }

    public final void onSkuQueried(BillingResult billingResult, List list) {
        // An empty or null product list means the SKU is unknown to the store, so the price area
        // shows failure and no pay button flow can show a price.
        if (null == list || list.size() <= 0) {
            showWaitState(2);
            handlePayError(activity.getString(R.string.pay_gm_get_order_fail));
        } else {
            // Only the first returned product is used, since the query asks for the single id in
            // sku.
            productDetails = (ProductDetails) list.get(0);
            showPriceInfo(productDetails);
            PayManager.recordEvent();
        }
    }

    public final void onChannelResponse(ResultModel model) {
        // Network replies can arrive after the activity starts finishing, so each reply handler
        // stops first in that case.
        if (FallbackLauncher.isFinishing(activity)) {
            return;
        }
        if (null == model || model.getList() == null || model.getList().isEmpty()) {
            showListState(2);
            handlePayError(activity.getString(R.string.pay_gm_pay_channel_fail));
            return;
        }
        // The order or pay point is fetched only after a valid channel is selected, because price
        // display depends on channelMark.
        if (applyChannelList(model.getList())) {
            showListState(4);
            requestOrder();
        } else {
            handlePayError(activity.getString(R.string.pay_gm_pay_channel_fail));
        }
    }

    public final void onOrderCreated(PayOrderModel model) {
        if (FallbackLauncher.isFinishing(activity)) {
            return;
        }
        // The reply only confirms that the order exists; orderId and sku are copied from
        // payParams, which requestOrder already checked to be non-empty.
        if (model != null) {
            orderId = payParams.getOrderId();
            sku = payParams.getSku();
            queryGoogleProducts();
        } else {
            showWaitState(2);
            handlePayError(activity.getString(R.string.pay_gm_get_order_fail));
        }
    }

    public final void onOrderResponse(PayOrderModel model) {
        if (FallbackLauncher.isFinishing(activity)) {
            return;
        }
        // Stores the order so that startPay can reuse it; an order reply without an id counts as
        // failure, and no payment starts.
        if (null != model) {
            payOrder = model;
            orderId = payOrder.getOrderId();
            if (TextUtils.isEmpty(orderId)) {
                handlePayError(activity.getString(R.string.pay_gm_request_order_fail));
            } else {
                if (channelMark.equals("google_iap")) {
                    requestGooglePayId();
                } else {
                    payUrl = payOrder.getPayUrlByPayMethod(channelMark);
                    launchPayUrl();
                }
                PayManager.recordEvent();
            }
        } else {
            handlePayError(activity.getString(R.string.pay_gm_request_order_fail));
        }
    }

    public final void onPointFetched(PayPointModel result) {
        // Keeps the pay point name, amount and currency for non-Google channels and takes the iap
        // value of the first "google" entry as the SKU.
        if (result != null && result.getIapList() != null) {
            List<PayPointModel.IapBean> iapBeans = result.getIapList();
            PayPointModel.IapPayBean iapPayBean = result.getIapPayBean();
            payPointName = result.getName();
            if (iapPayBean != null) {
                amount = iapPayBean.getAmount();
                currency = iapPayBean.getCurrency();
            }
            for (PayPointModel.IapBean bean : iapBeans) {
                if ("google".equals(bean.getType())) {
                    sku = bean.getIap();
                    break;
                }
            }
        }
        // When the reply is null, sku keeps any earlier value, so a retry can still query the
        // product; with no SKU at all the price area shows failure.
        if (!TextUtils.isEmpty(sku)) {
            queryGoogleProducts();
        } else {
            showWaitState(2);
            handlePayError(activity.getString(R.string.pay_gm_pay_pay_point_fail));
        }
    }

}
