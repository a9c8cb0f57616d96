/*
 * Runs a payment screen that either loads an existing order (when the params carry an order id) or
 * loads a pay point and creates the order later. It shows the name and price, lists the pay
 * channels the server returns, may pick a coupon on its own, and on the confirm button hands the
 * order to the chosen channel. Asynchronous HTTP callbacks fill payOrderModel, payPointModel,
 * payChannels and the coupon fields, and later steps read these back, so paying only proceeds once
 * pay info and channels have loaded. Channels that leave the app set needRefreshOnResume, and
 * onResume then asks the server for the order status and either finishes the activity with a
 * result or shows a failure dialog. Each step is also reported to both AppInitializer.onEvent and
 * PayStatistics.
 */
package com.velviria.bountycommunity.yuanbao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.CustomerServiceHandler;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.PayActionListener;
import com.talvavan.pay.gm.BillingManager;
import com.talvavan.pay.gm.GmPayListener;
import com.talvavan.pay.http.ApiHelper;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.PayHttpCallback;
import com.talvavan.pay.PayStatistics;
import com.talvavan.pay.model.CeSuanAdjustPriceModel;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.paypal.PayPalHelper;
import com.talvavan.pay.PayManager;
import com.talvavan.pay.CancelDialog;
import com.talvavan.pay.LoadingDialog;
import com.talvavan.pay.SpannableBuilder;
import com.talvavan.pay.ToastUtils;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.bountycommunity.R;
import com.talvavan.pay.ChannelAdapter;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.util.Logger;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import imageloader.ImageLoader;
import yg.AppInitializer;
import yg.ConfigManager;

/**
 * 元宝支付页面
 */
public class YuanBaoPayFragment extends BaseFragment implements PayActionListener, View.OnClickListener {
    /**
     * The same value is passed to each PayHttpApi request and to OkGo.cancelTag in onDestroy, so
     * requests still running when the fragment is destroyed are cancelled together.
     */
    public static final String TAG = "YuanBaoPayFragment";

    /**
     * Created in onCreate and released in onDestroy; it starts the app and web channel payments
     * with this fragment as the PayActionListener that receives the outcome.
     */
    public PayManager payHelper;
    public PayParams payParams;
    /**
     * Exists only when the params carry a PayInfoCallback; every later update of it checks for
     * null first.
     */
    public PayCallbackModel payCallbackModel;

    public LoadStateView payInfoLoadView;
    public View payInfoView;
    public TextView priceText;
    public TextView nameText;

    public View feedLayout;
    public ImageView vipImage;
    public ImageView introducerImage;

    public View discountLayout;
    public View countdownLayout;
    public TextView discountPriceText;
    public TextView finalPriceText;
    public TextView countdownText;
    /**
     * Drops trailing zeros and keeps at most two decimals, so 12.0 shows as "12", 12.5 as "12.5"
     * and 12.3456 as "12.35".
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.##");

    public LoadStateView channelLoadView;
    public TextView payWayTipText;
    public ListView channelListView;
    public ChannelAdapter channelAdapter;

    public Button payConfirmButton;

    /**
     * In order-id mode this comes from loadPayInfo; in pay point mode it stays null until
     * createOrder fills it, and startPayment clears it again when a new coupon needs a fresh
     * order.
     */
    public PayOrderModel payOrderModel;
    /**
     * Set only in pay point mode; getPayAmount, getCurrency and getPriceAdjustment read it
     * whenever the params carry no order id.
     */
    public PayPointModel payPointModel;
    /**
     * The channel list after bindPayChannels has filtered it; selectedChannelIndex indexes into it
     * and stays 0 until the user taps a channel, so the first channel is used by default.
     */
    public List<PayChannelModel> payChannels;
    public int selectedChannelIndex = 0;

    public CancelDialog cancelDialog;
    public CancelDialog failDialog;
    public Handler handler;
    /**
     * Shared by showDiscount and startCountdown, and cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;

    /**
     * Product ids joined with "-", for example ids 3 and 7 give "3-7"; stays null when the product
     * string does not parse.
     */
    public String productIds;
    /**
     * The fragment's own arguments bundle, later reused as the extras of the coupon picker intent.
     */
    public Bundle arguments;

    /**
     * Armed when a payment leaves the app; onResume consumes it once and then queries the order
     * status.
     */
    public boolean needRefreshOnResume = false;
    /**
     * Set before opening in-app pages so the next onReturnFromPayPage call is ignored instead of
     * arming a status refresh.
     */
    public boolean skipResumeRefresh = false;

    /**
     * The last discount text written by showDiscount, passed to PayStatistics along with
     * couponModel.
     */
    public String discountAmount;

    /**
     * Reads the pay params from the arguments, finishes the activity when they are missing, and
     * otherwise prepares the helper, the statistics, the handler and the callback model before the
     * view exists.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        arguments = getArguments();
        payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params");
        if (payParams == null) {
            // After finishing, payHelper and handler stay null; onViewCreated checks payParams
            // again so no view binding or loading starts.
            getActivity().finish();
            return;
        }
        payHelper = new PayManager();
        // Paired with PayStatistics.release in onDestroy.
        PayStatistics.init();

        // Handed to requestOrderDetail when the order status is refreshed.
        handler = new Handler();

        PayInfoCallback callback = payParams.getPayInfoCallback();
        if (callback != null) {
            // The callback receives this model now and later sees the order, pay point and coupon
            // filled into it as they load.
            payCallbackModel = new PayCallbackModel();
            payCallbackModel.setPayParams(payParams);
            callback.onPayViewCreated(payCallbackModel);
        }
        parseProductIds();
        PayManager.dismissLoading();
    }

    /**
     * Parses the product JSON into a list through a Gson TypeToken, which keeps the generic
     * element type, then joins the ids in list order with "-" between them.
     */
    private void parseProductIds() {
        if (payParams != null) {
            Type type = new TypeToken<List<PayParams.Products>>() {
            }.getType();
            List<PayParams.Products> products = (List<PayParams.Products>) ApiHelper.fromJson(payParams.getProductString(), type);
            if (products != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < products.size(); i++) {
                    PayParams.Products entity = products.get(i);
                    if (i != 0) sb.append("-");
                    sb.append(entity.getId());
                }
                productIds = sb.toString();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.yuanbao_pay_main_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // onCreate has already finished the activity, so nothing is bound or loaded.
        if (payParams == null) return;
        payInfoLoadView = view.findViewById(R.id.pay_info_wait);
        payInfoView = view.findViewById(R.id.pay_info);
        discountLayout = view.findViewById(R.id.pay_discount_lay);
        countdownLayout = view.findViewById(R.id.pay_time_lay);
        // The discount area stays hidden until showDiscount or startCountdown makes it visible.
        discountLayout.setVisibility(View.GONE);
        countdownText = view.findViewById(R.id.pay_time_count);
        priceText = view.findViewById(R.id.pay_info_price);
        nameText = view.findViewById(R.id.pay_info_name);
        discountPriceText = view.findViewById(R.id.pay_price_discount);
        finalPriceText = view.findViewById(R.id.pay_price_final);

        channelLoadView = view.findViewById(R.id.pay_list_wait);
        channelLoadView.rebuild();
        payWayTipText = view.findViewById(R.id.pay_way_tip);
        channelListView = view.findViewById(R.id.pay_list_view);

        payConfirmButton = view.findViewById(R.id.pay_confirm_btn);
        payConfirmButton.setOnClickListener(this);

        vipImage = view.findViewById(R.id.pay_vip_img);
        // An empty config value skips the load and leaves the image from the layout; otherwise
        // pay_vip_img is the placeholder while the URL loads.
        String vipImgUrl = ConfigManager.getInstance().getString(getActivity(), "mmc_pay_vip_url", "");
        if (!TextUtils.isEmpty(vipImgUrl)) {
            ImageLoader.getInstance().loadImage(getActivity(), vipImgUrl, vipImage, com.talvavan.pay.R.drawable.pay_vip_img);
        }
        vipImage.setOnClickListener(this);

        introducerImage = view.findViewById(R.id.pay_introducer_img);

        feedLayout = view.findViewById(R.id.pay_feed_layout);
        feedLayout.setOnClickListener(this);

        // The coupon row stays hidden until loadPayInfo decides whether coupons apply.
        couponLayout = view.findViewById(R.id.pay_coupon_lay);
        couponText = view.findViewById(R.id.pay_coupon_text);

        couponLayout.setOnClickListener(this);
        couponLayout.setVisibility(View.GONE);

        // Starts the asynchronous load; the calls below run at once without waiting for it.
        loadPayInfo();

        loadIntroducerImage();
        updateVipImageVisibility();

        reportPayPageEntered();
    }

    /**
     * Handles the coupon picker's result; 785 is the request code launchCouponPicker uses, and any
     * other code or a cancelled result leaves the coupon state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 785 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String couponId = data.getStringExtra("KEY_COUPON_ID");
                String couponCode = data.getStringExtra("KEY_COUPON_CODE");
                String couponTitle = data.getStringExtra("KEY_COUPON_TITLE");
                // Without KEY_PRICE the final price falls back to the order amount in order-id
                // mode or the pay point amount otherwise, so no discount beyond the base gap is
                // shown.
                float finalPrice = data.getFloatExtra("KEY_PRICE", !TextUtils.isEmpty(payParams.getOrderId()) ? payOrderModel.getAmount() : payPointModel.getAmount());
                // 选择优惠券
                String couponTip = "已选择：" + couponTitle;
                couponText.setText(couponTip);
                this.couponId = couponId;
                this.couponTitle = couponTitle;
                // Only couponId changes here, not usedCouponId, so the next startPayment treats
                // the picked coupon as new and applies it to the order.
                this.couponCode = couponCode;
                // 显示价格
                float originalAmount = getOriginalAmount();
                // The struck-off base is the custom amount when hasCustomAmount accepts it; for
                // example base 68 and a returned price of 58 show a discount of 10.
                float customAmount = hasCustomAmount() ? payParams.getCustomAmount() : originalAmount;
                showDiscount(priceFormat, getCurrency(), customAmount, finalPrice, getPriceAdjustment());
                String jsonCouponModel = data.getStringExtra("KEY_MODEL");
                // Parsed from the KEY_MODEL JSON so statistics and refreshOrderStatus report the
                // picked coupon.
                couponModel = ApiHelper.fromJson(jsonCouponModel, CouponModel.class);
            }
        }
    }

    /**
     * Dispatches by view identity, so each of the four clickable views needs its field assigned in
     * onViewCreated.
     */
    @Override
    public void onClick(View view) {
        if (view == payConfirmButton) {
            reportPayWay();
            reportImmediatePay();
            startPayment();
            PayManager.dismissLoading();
        } else if (view == feedLayout) {
            reportFeedClick(true);
            openCustomerService();
        } else if (view == couponLayout) {
            reportCouponClick();
            launchCouponPicker();
        } else if (view == vipImage) {
            reportVipIntroClick();
            openVipIntro();
        }
    }

    /**
     * A trip to an in-app page (VIP intro, customer service, coupon picker) set skipResumeRefresh,
     * so that return only clears the flag; any other return arms a status refresh for the next
     * onResume.
     */
    public void onReturnFromPayPage() {
        if (skipResumeRefresh) {
            skipResumeRefresh = false;
        } else {
            needRefreshOnResume = true;
        }
    }

    /**
     * Always true here, so refreshOrderStatus always shows its loading dialog.
     */
    public boolean shouldShowLoadingDialog() {
        return true;
    }

    /**
     * The activity launchCouponPicker starts.
     */
    public Class<?> getCouponActivity() {
        return PayCouponActivity.class;
    }

    /**
     * Builds currency symbol plus formatted price with color, bold and 1.5x size; del adds a
     * strikethrough for a crossed-out original price. For example "USD" and 9.9 give "$9.9".
     */
    private SpannableBuilder buildPriceText(String currency, DecimalFormat format, float price, boolean del) {
        SpannableBuilder builder = new SpannableBuilder();
        String text = getCurrencySymbol(currency) + format.format(price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.community_color_333));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        StrikethroughSpan delSpan = new StrikethroughSpan();
        if (del) {
            builder.append(text, colorSpan, styleSpan, sizeSpan, delSpan);
        } else {
            builder.append(text, colorSpan, styleSpan, sizeSpan);
        }
        return builder;
    }

    /**
     * Only an empty currency, "CNY" or "JPY" gives "¥"; every other code, such as "EUR", gives
     * "$".
     */
    private String getCurrencySymbol(String currency) {
        if (TextUtils.isEmpty(currency) || "CNY".equals(currency) || "JPY".equals(currency)) {
            return "¥";
        } else {
            return "$";
        }
    }

    /**
     * Picks the mode from the params: with an order id it loads that order, otherwise it loads the
     * pay point. The info area is put into state 1 before the request, state 2 when the response
     * model is null and state 4 after binding.
     */
    private void loadPayInfo() {
        setPayInfoState(1);
        // Coupons need the coupon flag plus a non-empty user id and coupon app id; the value is
        // captured by both callbacks below.
        boolean isUseCoupon = payParams.isUseCoupon() && !TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(payParams.getCouponAppId());

        if (hasOrderId()) {
            PayHttpApi.requestOrderById(getActivity(), TAG, payParams.getOrderId(), payParams.getUserId(), new PayHttpCallback<PayOrderModel>() {
                @Override
                public void onSuccess(PayOrderModel payOrderModel) {
                    // A response arriving after the fragment is detached is dropped, since the
                    // views and activity are gone.
                    if (!isAdded()) {
                        return;
                    }
                    if (payOrderModel != null) {
                        YuanBaoPayFragment.this.payOrderModel = payOrderModel;
                        if (payCallbackModel != null) {
                            payCallbackModel.setPayOrderModel(payOrderModel);
                        }

                        // Started before bindPayInfo; bindPayInfo already sees the new order
                        // because the field was assigned above.
                        loadPayChannels();

                        bindPayInfo(payOrderModel);

                        // In order-id mode coupons are also limited to orders whose platform id is
                        // 1.
                        if (isUseCoupon && payParams.getOrderPlatformid() == 1) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }

                        setPayInfoState(4);
                    } else {
                        setPayInfoState(2);
                    }
                }
            });
        } else {
            PayHttpApi.requestPayPoint(getActivity(), TAG, payParams, new PayHttpCallback<PayPointModel>() {
                @Override
                public void onSuccess(PayPointModel payPointModel) {
                    if (!isAdded()) {
                        return;
                    }
                    if (payPointModel != null) {
                        YuanBaoPayFragment.this.payPointModel = payPointModel;
                        if (payCallbackModel != null) {
                            payCallbackModel.setPayPointModel(payPointModel);
                        }
                        // When the first IAP entry is of type "google", the name and price come
                        // from Play Billing product details, bound later by querySkuDetails, which
                        // falls back to the pay point on failure; otherwise the pay point is bound
                        // now.
                        if (payPointModel.getIapList() != null && payPointModel.getIapList().size() > 0 && payPointModel.getIapList().get(0).getType().equals("google")) {
                            querySkuDetails(payPointModel.getIapList().get(0).getIap());
                        } else {
                            bindPayInfo(payPointModel);
                        }

                        // 获取支持支付渠道
                        loadPayChannels();

                        // Unlike order-id mode, no platform id check applies here.
                        if (isUseCoupon) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }

                        setPayInfoState(4);
                    } else {
                        setPayInfoState(2);
                        PayManager.dismissLoading();
                    }
                }
            });
        }
    }

    /**
     * Shows the discount row as originalPrice minus finalPrice and the final price; endTime, in
     * "yyyy-MM-dd HH:mm:ss" form, is optional and only controls the countdown.
     */
    private void showDiscount(DecimalFormat format, String currency, float originalPrice, float finalPrice, String endTime) {
        discountLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(endTime)) {
            long endMillis = PayManager.parseTime("yyyy-MM-dd HH:mm:ss", endTime);
            // 临近结束时间时显示倒计时
            if (PayManager.getHoursBetween(endMillis) < 168L) {
                countdownLayout.setVisibility(View.VISIBLE);
                long now = System.currentTimeMillis();
                // The timer is created once; later calls leave the running timer alone and only
                // push one onTick with the new remaining time, whichever method created it.
                if (countDownTimer == null) {
                    // Ticks every second for endMillis minus now milliseconds and shows zeros when
                    // it runs out.
                    countDownTimer = new CountDownTimer(endMillis - now, 1000L) {
                        @Override
                        public void onTick(long l) {
                            countdownText.setText(PayManager.formatCountdown(l));
                        }

                        @Override
                        public void onFinish() {
                            countdownText.setText("00:00:00");
                        }
                    }.start();
                } else {
                    countDownTimer.onTick(endMillis - now);
                }
            } else {
                countdownLayout.setVisibility(View.GONE);
            }
        } else {
            countdownLayout.setVisibility(View.GONE);
        }
        // 设置优惠金额
        SpannableBuilder discountText = new SpannableBuilder(getString(com.talvavan.pay.R.string.pay_info_discount));
        // For example original 68 and final 48 give 20, shown as "-20"; the number carries no
        // currency symbol.
        double discount = originalPrice - finalPrice;
        discountText.append("-" + format.format(discount), new ForegroundColorSpan(0xFF111111), new StyleSpan(Typeface.BOLD), new RelativeSizeSpan(1.2f));
        discountPriceText.setText(discountText);
        // 设置折扣价
        String finalPriceLabel = getString(com.talvavan.pay.R.string.pay_info__final_price);
        finalPriceText.setText(new SpannableBuilder(finalPriceLabel).append(buildPriceText(currency, format, finalPrice, false)));
        // Kept for PayStatistics; it is only updated when this method runs.
        discountAmount = format.format(discount);
    }

    /**
     * Starts a fixed 15-minute (900000 ms) countdown in the discount area while hiding the
     * discount and final price lines, so only the timer is visible.
     */
    private void startCountdown() {
        discountLayout.setVisibility(View.VISIBLE);
        discountPriceText.setVisibility(View.GONE);
        finalPriceText.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(15 * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                countdownText.setText(PayManager.formatCountdownShort(l));
            }

            @Override
            public void onFinish() {
                countdownText.setText("00:00");
            }
        }.start();
    }

    /**
     * Returns 0 when the model for the current mode has not loaded; order-id mode reads
     * getOriginalAmount, pay point mode reads getOriginAmount.
     */
    private float getOriginalAmount() {
        float originalAmount = 0.0f;
        if (hasOrderId()) {
            if (payOrderModel != null) {
                originalAmount = payOrderModel.getOriginalAmount();
            }
        } else if (payPointModel != null) {
            originalAmount = payPointModel.getOriginAmount();
        }
        return originalAmount;
    }

    private float getPayAmount() {
        // Requires the model for the current mode; in pay point mode it reads payPointModel even
        // after createOrder has set payOrderModel.
        return hasOrderId() ? payOrderModel.getAmount() : payPointModel.getAmount();
    }

    /**
     * The chosen coupon, whether picked automatically by loadCoupons or returned from the picker.
     */
    public CouponModel couponModel;
    /**
     * An empty id means no coupon is chosen, so startPayment skips coupon handling.
     */
    public String couponId = "";
    public String couponCode;
    public String couponTitle;

    /**
     * The coupon id last applied to an order; startPayment compares couponId against it so each
     * coupon is applied only once.
     */
    public String usedCouponId = "";

    public View couponLayout;
    public TextView couponText;

    /**
     * 查询优惠券
     */
    private void loadCoupons() {
        // A non-empty lingji user id replaces the plain user id for the coupon query.
        String userId = payParams.getUserId();
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }
        PayHttpApi.requestCoupons(getActivity(), TAG, userId, payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(), payParams.getCouponDistributionId(), payParams.getAdhibitionId(), "", new PayHttpCallback<List<CouponModel>>() {
            @Override
            public void onSuccess(List<CouponModel> couponModels) {
                if (!isAdded()) {
                    return;
                }

                if (couponModels != null && !couponModels.isEmpty()) {
                    // The coupon works on the pay amount, or on the custom amount when
                    // hasCustomAmount accepts it.
                    float finalAmount = getPayAmount();
                    if (hasCustomAmount()) {
                        finalAmount = payParams.getCustomAmount();
                    }

                    // 使用第一张满足金额门槛的优惠券
                    for (CouponModel couponModel : couponModels) {
                        CouponModel.ScopeModel scope = couponModel.getScope();
                        // A coupon whose threshold exceeds the base is skipped, for example a
                        // threshold of 100 on a base of 68.
                        if (scope.getAmount() > finalAmount) {
                            continue;
                        }
                        String type = couponModel.getType();
                        if ("random".equals(type)) {
                            // Taking the max keeps the smaller saving, so maxSave caps it: base
                            // 68, save 10 and maxSave 15 give max(58, 53) = 58.
                            float finalAmount1 = (finalAmount - couponModel.getSave());
                            float finalAmount2 = (finalAmount - couponModel.getMaxSave());
                            finalAmount = Math.max(finalAmount1, finalAmount2);
                        } else if ("discount".equals(type)) {
                            // The discount is the percent still to be paid, so 80 means 0.8; with
                            // base 68 and maxSave 10 the result is max(54.4, 58) = 58. A discount
                            // of 0 makes per 0, leaving only the maxSave cap.
                            float per = couponModel.getDiscount() == 0 ? 0.0f : couponModel.getDiscount() / 100.0f;
                            float finalAmount1 = per * finalAmount;
                            float finalAmount2 = (finalAmount - couponModel.getMaxSave());
                            finalAmount = Math.max(finalAmount1, finalAmount2);
                            // A positive result under one cent is raised to 0.01, while exactly 0
                            // is left as it is.
                            if (finalAmount > 0.0f && finalAmount < 0.01f) {
                                finalAmount = 0.01f;
                            }
                        } else if ("save".equals(type)) {
                            // Same formula as "random"; any other type leaves the base unchanged
                            // but still selects the coupon.
                            float finalAmount1 = (finalAmount - couponModel.getSave());
                            float finalAmount2 = (finalAmount - couponModel.getMaxSave());
                            finalAmount = Math.max(finalAmount1, finalAmount2);
                        }

                        // 选择优惠券
                        String couponTip = "已选择：" + couponModel.getName();
                        couponText.setText(couponTip);
                        // The id comes from the coupon's scope, not from the coupon itself.
                        couponId = scope.getCouponId();
                        couponTitle = couponModel.getName();
                        couponCode = couponModel.getCode();
                        // The displayed start price is the original (or custom) amount while the
                        // coupon was applied to the pay amount. For example original 98, pay 68
                        // and a coupon to 58 show a discount of 40.
                        float finalPrice = getOriginalAmount();
                        if (hasCustomAmount()) {
                            finalPrice = payParams.getCustomAmount();
                        }
                        // 显示价格
                        showDiscount(priceFormat, getCurrency(), finalPrice, finalAmount, getPriceAdjustment());

                        YuanBaoPayFragment.this.couponModel = couponModel;
                        if (payCallbackModel != null) {
                            payCallbackModel.setCouponModel(couponModel);
                        }

                        // Only the first qualifying coupon is used; one that passes the threshold
                        // is never replaced by a better one later in the list.
                        break;
                    }
                }
            }
        });
    }

    private void loadIntroducerImage() {
        // Loads an optional image URL from the server; an empty result leaves the image unset, and
        // 0 is passed as the placeholder.
        PayHttpApi.requestIntroducerImage(getActivity(), TAG, new PayHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isAdded()) {
                    return;
                }
                if (!TextUtils.isEmpty(result))
                    ImageLoader.getInstance().loadImage(getActivity(), result, introducerImage, 0);
            }
        });
    }

    private void loadPayChannels() {
        // The channel area is in state 1 during the request, state 2 on a null or empty list and
        // state 4 after bindPayChannels.
        setChannelListState(1);
        PayHttpApi.requestChannels(getActivity(), TAG, payParams.getAppId(), new PayHttpCallback<ResultModel<PayChannelModel>>() {
            @Override
            public void onSuccess(ResultModel<PayChannelModel> resultModel) {
                if (!isAdded()) {
                    return;
                }
                if (resultModel == null || resultModel.getList() == null || resultModel.getList().isEmpty()) {
                    setChannelListState(2);
                    PayManager.dismissLoading();
                } else {
                    // bindPayChannels filters this list in place before the adapter shows it.
                    bindPayChannels(resultModel.getList());
                    setChannelListState(4);
                }
            }
        });
    }

    /**
     * Tells the callback about the click, then picks the flow by the channel mark: "google_iap",
     * "paypal_app" and "chinatrust" are handled here, and every other mark first asks the server
     * for an order sign.
     */
    private void startPayChannel(PayChannelModel item) {
        notifyPayButtonClick();

        if ("google_iap".equals(item.getMark())) {
            payWithGoogle(item);
        } else if ("paypal_app".equals(item.getMark())) {
            launchPaypalPay();
        } else if ("chinatrust".equals(item.getMark())) {
            payWithChinaTrust();
        } else {
            LoadingDialog loading = new LoadingDialog(getActivity());
            loading.show();
            // The order id is "" only without an order; startPayment reaches this point only once
            // payOrderModel is set.
            PayHttpApi.requestPayUrl(getActivity(), TAG, getOrderIdOrEmpty(), item.getId(), payParams.getAppId(), new PayHttpCallback<String>() {
                @Override
                public void onSuccess(String orderSign) {
                    if (!isAdded()) {
                        return;
                    }
                    String mark = item.getMark();
                    loading.dismiss();
                    if (TextUtils.isEmpty(orderSign)) {
                        ToastUtils.show(getActivity(), com.talvavan.pay.R.string.pay_net_error);
                    } else {
                        // "alipay_app" leaves needRefreshOnResume alone and relies on the listener
                        // callbacks; the other three leave the app and arm a status check for
                        // onResume. A mark outside these four gets a sign but starts nothing.
                        if ("alipay_app".equals(mark)) {
                            payHelper.payByAlipayApp(getActivity(), orderSign, YuanBaoPayFragment.this);
                        } else if ("wechat_app".equals(mark)) {
                            needRefreshOnResume = true;
                            payHelper.payByWechatApp(getActivity(), orderSign, YuanBaoPayFragment.this);
                        } else if ("wechat_h5".equals(mark)) {
                            needRefreshOnResume = true;
                            payHelper.payByWechatH5(getActivity(), orderSign, YuanBaoPayFragment.this);
                        } else if ("alipay_wap".equals(mark)) {
                            needRefreshOnResume = true;
                            payHelper.payByAlipayWap(getActivity(), orderSign, YuanBaoPayFragment.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Kept across attempts; a response with an empty product keeps the earlier value.
     */
    public String iapProduct;

    /**
     * Play Billing flow: the server returns the SKU and a payment id for this channel and order,
     * then the purchase or subscription starts. The listener is set first because reportPayFailure
     * calls it.
     */
    private void payWithGoogle(PayChannelModel item) {
        payListener = new GmPayListener() {
            @Override
            public void onCancel() {
                // Cancel goes to onPayCancel and failure to onPayRetry, so billing outcomes follow
                // the same paths as the other channels.
                YuanBaoPayFragment.this.onPayCancel();
            }

            @Override
            public void onFail(String msg) {
                YuanBaoPayFragment.this.onPayRetry();
            }
        };

        LoadingDialog loading = new LoadingDialog(getActivity());
        loading.show();
        // Reads payOrderModel directly, so this channel needs an order before it is chosen.
        PayHttpApi.requestGoogleSku(getActivity(), "google", item.getId(), payOrderModel.getOrderId(), new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                loading.dismiss();
                reportPayFailure(HttpErrorUtil.getErrorInfo(response).getMsg());
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // getString throws when a key is missing; the catch below turns that into the
                    // generic charge failure.
                    String product = jsonObject.getString("iap_product");
                    if (!TextUtils.isEmpty(product)) {
                        iapProduct = product;
                    }
                    String paymentId = jsonObject.getString("payment_id");
                    if (TextUtils.isEmpty(iapProduct) || TextUtils.isEmpty(paymentId)) {
                        loading.dismiss();
                        reportPayFailure("sku或paymentid为空");
                    } else {
                        loading.dismiss();
                        // Subscriptions also pass the old subscription SKU and token from the
                        // params; one-time purchases do not.
                        if (payParams.isGoogleSub()) {
                            //订阅
                            BillingManager.getInstance().launchSubscription(getActivity(), payOrderModel.getOrderId(), iapProduct, payParams.getOldSubSku(), payParams.getOldToken(),
                                    item.getId(), paymentId, payParams.isSkipVerify(), payListener);
                        } else {
                            //内购
                            BillingManager.getInstance().launchPurchase(getActivity(), payOrderModel.getOrderId(), iapProduct, item.getId(),
                                    paymentId, payParams.isSkipVerify(), payListener);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loading.dismiss();
                    reportPayFailure(getString(com.talvavan.pay.R.string.pay_gm_charge_fail));
                }
            }
        });
    }


    private void launchPaypalPay() {
        // The URL comes from the loaded order; without an order or with an empty URL nothing
        // happens.
        if (payOrderModel != null) {
            String payUrl = payOrderModel.getPayUrlByPayMethod("paypal_app");
            openPayUrl(payUrl);
        }
    }

    private void payWithChinaTrust() {
        if (payOrderModel != null) {
            String payUrl = payOrderModel.getPayUrlByPayMethod("chinatrust");
            openPayUrl(payUrl);
        }
    }

    private void openPayUrl(String payUrl) {
        if (!TextUtils.isEmpty(payUrl)) {
            // The checkout leaves the app: onResume checks the order on return.
            needRefreshOnResume = true;
            PayPalHelper.getInstance().launch(getActivity(), payUrl);
        }
    }

    private void openVipIntro() {
        // Set before leaving so returning from this page is not treated as returning from a
        // payment.
        skipResumeRefresh = true;
        CustomerServiceHandler customerServiceHandler = PayManager.getCustomerServiceHandler();
        if (customerServiceHandler != null) {
            customerServiceHandler.openVipIntro(getActivity());
        }
    }

    private void openCustomerService() {
        skipResumeRefresh = true;
        CustomerServiceHandler customerServiceHandler = PayManager.getCustomerServiceHandler();
        if (customerServiceHandler != null) {
            customerServiceHandler.openCustomerService(getActivity());
        }
    }

    public void launchCouponPicker() {
        // Marks the picker trip as in-app, then passes the base price and currency symbol to the
        // picker.
        skipResumeRefresh = true;
        float finalAmount = getPayAmount();
        // Any non-null custom amount replaces the pay amount here, including 0.01.
        if (payParams.getCustomAmount() != null) {
            finalAmount = payParams.getCustomAmount();
        }
        Intent intent = new Intent(getActivity(), getCouponActivity());
        // These keys are written into the fragment's own arguments bundle, so they stay there
        // after the picker closes.
        arguments.putFloat("KEY_PRICE", finalAmount);
        arguments.putString("KEY_CURRENCY", getCurrencySymbol(getCurrency()));
        intent.putExtras(arguments);
        // Started from the activity with request code 785, the code onActivityResult checks.
        getActivity().startActivityForResult(intent, 785);
    }

    private String getCurrency() {
        // Requires the model for the current mode, like getPayAmount.
        return hasOrderId() ? payOrderModel.getCurrency() : payPointModel.getCurrency();
    }

    /**
     * Returns the adjustment end time only in pay point mode with a price adjustment; null means
     * showDiscount shows no countdown.
     */
    private String getPriceAdjustment() {
        if (!hasOrderId() && payPointModel.isPriceAdjustment()) {
            return payPointModel.getPriceAdjustmentE();
        }
        return null;
    }

    private void reportPayFailure(String msg) {
        // Goes through payListener, which payWithGoogle assigns, so failures reach onPayRetry.
        payListener.onFail(msg);
        AppInitializer.onEvent(getActivity(), "mmc_gm_pay_info", msg);
    }

    private void notifyPayButtonClick() {
        if (payParams != null) {
            PayInfoCallback callback = payParams.getPayInfoCallback();
            if (callback != null && payCallbackModel != null) {
                callback.onPayBtnClick(payCallbackModel);
            }
        }
    }

    /**
     * Tells the callback about success, then hides the shared loading indicator.
     */
    private void notifyPaySuccess() {
        if (payParams != null) {
            PayInfoCallback callback = payParams.getPayInfoCallback();
            if (callback != null && payCallbackModel != null) {
                callback.onPaySuccess(payCallbackModel);
            }
        }
        PayManager.dismissLoading();
    }

    /**
     * Asks the server for the current state of payOrderModel's order, so it needs an order. A paid
     * order finishes the page as success and records coupon statistics; anything else, including a
     * null response, shows the failure dialog.
     */
    private void refreshOrderStatus() {
        LoadingDialog loadingDialog = null;
        if (shouldShowLoadingDialog()) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        }
        String userId = payParams != null ? payParams.getUserId() : "";

        String orderId = payOrderModel.getOrderId();
        final LoadingDialog dialog = loadingDialog;
        PayHttpApi.requestOrderDetail(getActivity(), TAG, handler, orderId, userId, 0, new PayHttpCallback<PayOrderModel>() {
            @Override
            public void onSuccess(PayOrderModel payOrderModel) {
                if (!isAdded()) {
                    return;
                }
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // The field is replaced by the response even when it is null.
                YuanBaoPayFragment.this.payOrderModel = payOrderModel;
                if (payCallbackModel != null) {
                    payCallbackModel.setPayOrderModel(payOrderModel);
                }

                if (payOrderModel != null && payOrderModel.isPay()) {
                    reportPayResult(true);
                    finishWithSuccess();

                    if (couponModel != null && !TextUtils.isEmpty(discountAmount)) {
                        PayStatistics.trackCoupon(getActivity(), couponModel, discountAmount);
                    }
                } else {
                    reportPayResult(false);
                    showPayFailDialog();
                }
            }
        });
    }

    private void finishWithSuccess() {
        notifyPaySuccess();
        finishWithStatus(2);
    }

    /**
     * Status 2 is the success path and adds the order JSON and the selected channel mark.
     * RESULT_OK is sent for every status, so callers read pay_status for the outcome.
     */
    private void finishWithStatus(int status) {
        Intent intent = new Intent();
        if (status == 2) {
            intent.putExtra("pay_order_data", ApiHelper.toJson(payOrderModel));
            // The mark is added only when the selected index is inside the list.
            if (payChannels != null && payChannels.size() > selectedChannelIndex) {
                String payWeb = payChannels.get(selectedChannelIndex).getMark();
                intent.putExtra("pay_web_data", payWeb);
            }
        }
        intent.putExtra("pay_status", status);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void setPayInfoState(int state) {
        // The retry click reloads the pay info from the start.
        LoadStateView.applyState(payInfoView, payInfoLoadView, state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPayInfo();
            }
        });
    }

    private void setChannelListState(int state) {
        // Both the tip text and the list share channelLoadView: the tip's retry listener does
        // nothing, and the list's reloads the channels.
        LoadStateView.applyState(payWayTipText, channelLoadView, state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ignoreRetryClick(view);
            }
        });
        LoadStateView.applyState(channelListView, channelLoadView, state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoadChannels(view);
            }
        });
    }

    /**
     * Accepts an order, a pay point or Play Billing product details and fills the name and price
     * accordingly. It first checks whether the order is already paid, which only shows a toast.
     */
    private void bindPayInfo(Object object) {
        checkOrderPaid();
        if (object instanceof PayOrderModel) {
            PayOrderModel payOrderModel = (PayOrderModel) object;
            nameText.setText(payOrderModel.getSubject());

            // Order mode shows the original amount, or the custom amount; any discount comes later
            // from a coupon.
            float originalAmount = getOriginalAmount();
            float finalPrice = originalAmount;
            if (hasCustomAmount()) {
                finalPrice = payParams.getCustomAmount();
            }
            priceText.setText(buildPriceText(getCurrency(), priceFormat, finalPrice, false));

        } else if (object instanceof PayPointModel) {
            PayPointModel pointModel = (PayPointModel) object;
            // A non-empty subject in the params overrides the pay point name.
            if (TextUtils.isEmpty(payParams.getSubject())) {
                nameText.setText(pointModel.getName());
            } else {
                nameText.setText(payParams.getSubject());
            }

            // A custom amount wins over a price adjustment: no strikethrough and no discount row.
            if (hasCustomAmount()) {
                float customAmount = payParams.getCustomAmount();
                priceText.setText(buildPriceText(getCurrency(), priceFormat, customAmount, false));
            } else if (pointModel.isPriceAdjustment()) {
                // The original price is struck through and the discount runs from the original to
                // the pay amount, with the adjustment end time.
                priceText.setText(buildPriceText(getCurrency(), priceFormat, getOriginalAmount(), true));
                showDiscount(priceFormat, getCurrency(), getOriginalAmount(), getPayAmount(), getPriceAdjustment());
            } else {
                priceText.setText(buildPriceText(getCurrency(), priceFormat, getOriginalAmount(), false));
                // The default 15-minute countdown runs only with neither a custom amount nor a
                // price adjustment.
                if (payParams.isDefCountdown()) {
                    startCountdown();
                }
            }
        } else if (object instanceof ProductDetails) {
            nameText.setText(((ProductDetails) object).getTitle());
            // The price in micros is divided by 1,000,000 and shown with exactly two decimals after
            // the currency. For example, 12990000 shows as "12.99".
            Pair<String, Long> info = BillingManager.getPriceInfo((ProductDetails) object);
            float price = (float) info.second / 1000000;
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            nf.setMinimumFractionDigits(2);
            priceText.setText(info.first + nf.format(price));
        }
    }

    private void updateVipImageVisibility() {
        boolean vipVisible = payParams.isShowVipIntro();
        vipImage.setVisibility(vipVisible ? View.VISIBLE : View.GONE);
    }

    private boolean hasCustomAmount() {
        if (payParams.getCustomAmount() != null) {
            // A null custom amount never counts. 0.01 counts only if Logger.debug; any other
            // non-null value counts.
            if (payParams.getCustomAmount() == 0.01f && Logger.debug) {
                return true;
            }
            return payParams.getCustomAmount() != 0.01f;
        }
        return false;
    }

    /**
     * The mode depends only on the params' order id, not on whether payOrderModel has been loaded.
     */
    private boolean hasOrderId() {
        return !TextUtils.isEmpty(payParams.getOrderId());
    }

    private String getOrderIdOrEmpty() {
        return payOrderModel == null ? "" : payOrderModel.getOrderId();
    }

    /**
     * Queries one product of Play Billing type "subs" or "inapp", chosen by the params. A non-OK
     * response or an empty list falls back to binding the pay point.
     */
    private void querySkuDetails(String iap_product) {
        String productString = payParams.isGoogleSub() ? "subs" : "inapp";
        BillingManager.getInstance().queryProductDetails(getActivity(), Collections.singletonList(iap_product),
                productString, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> skuDetailsList) {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                            ProductDetails skuDetails = skuDetailsList.get(0);
                            bindPayInfo(skuDetails);
                        } else {
                            bindPayInfo(payPointModel);
                        }
                    }
                });
    }

    /**
     * Removes "wechat_app" and "wechat_h5" when the app they need is not installed, or when the
     * config switch is on and the original amount is above the price limit. Both default to on and
     * 3000; for example 3500 removes them.
     */
    private void bindPayChannels(List<PayChannelModel> payChannels) {
        boolean hasWechatSDK = PayManager.isWechatInstalled(getActivity());
        String pay_weixin_setting = ConfigManager.getInstance().getString(getActivity(), "mmc_pay_weixin_setting", "");
        boolean isOpenWX = true;
        int price = 3000;
        if (!TextUtils.isEmpty(pay_weixin_setting)) {
            try {
                JSONObject json = new JSONObject(pay_weixin_setting);
                // Once the config parses, a missing "isOpen" reads as false and a missing "price"
                // as 0; a parse error keeps the defaults.
                isOpenWX = json.optBoolean("isOpen");
                price = json.optInt("price");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 去除无效的支付方式
        ListIterator<PayChannelModel> it = payChannels.listIterator();
        while (it.hasNext()) {
            PayChannelModel channel = it.next();
            if ("wechat_app".equals(channel.getMark()) && !hasWechatSDK) {
                it.remove();
            } else if ("wechat_h5".equals(channel.getMark()) && !hasWechatSDK) {
                it.remove();
            } else if (isOpenWX && getOriginalAmount() > price) {
                if ("wechat_app".equals(channel.getMark()) || "wechat_h5".equals(channel.getMark())) {
                    it.remove();
                }
            }
        }

        this.payChannels = payChannels;
        // The adapter handles item clicks itself and reports the choice through its select
        // listener.
        channelAdapter = new ChannelAdapter(getActivity(), this.payChannels);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(channelAdapter);
        channelAdapter.setOnChannelSelectListener(new ChannelAdapter.OnChannelSelectListener() {
            @Override
            public void onSelect(final int position) {
                // Later steps read this index for payment and statistics.
                selectedChannelIndex = position;
                PayChannelModel item = YuanBaoPayFragment.this.payChannels.get(selectedChannelIndex);
                if (item != null) {
                    reportPayMethod(item.getName());

                    PayManager.dismissLoading();
                }
            }
        });
    }

    /**
     * Does nothing until pay info and channels have loaded or when the order is already paid. It
     * then applies a new coupon if there is one, creating an order or adjusting its price, and
     * starts the selected channel.
     */
    private void startPayment() {
        if (payOrderModel == null && payPointModel == null) {
            return;
        }
        if (payChannels == null || payChannels.size() <= 0) {
            return;
        }
        if (checkOrderPaid()) {
            return;
        }
        if (!hasOrderId()) {
            // Pay point mode with a new coupon: the current order is dropped and a fresh one is
            // created with the coupon in the params. createOrder calls back into here, and on that
            // pass couponId equals usedCouponId, so the channel starts.
            if (!TextUtils.isEmpty(couponId) && !couponId.equals(usedCouponId)) {
                usedCouponId = couponId;
                payOrderModel = null;
                if (payCallbackModel != null) {
                    payCallbackModel.setPayOrderModel(null);
                }
                payParams.setCouponId(couponId);
                reportCouponUsed();
                createOrder();
            } else {
                if (payOrderModel == null) {
                    createOrder();
                } else {
                    try {
                        // An exception from the selected channel is swallowed, so the click just
                        // does nothing.
                        startPayChannel(payChannels.get(selectedChannelIndex));
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // Order-id mode with a new coupon asks the server to reprice the order with the coupon
            // code before paying.
            if (!TextUtils.isEmpty(couponId) && !couponId.equals(usedCouponId)) {
                reportCouponUsed();
                LoadingDialog loading = new LoadingDialog(getActivity());
                loading.show();
                PayHttpApi.adjustPrice(getActivity(), TAG, payOrderModel.getOrderId(), couponCode, new PayHttpCallback<CeSuanAdjustPriceModel>() {
                    @Override
                    public void onSuccess(CeSuanAdjustPriceModel model) {
                        if (!isAdded()) {
                            return;
                        }
                        loading.dismiss();
                        // Only an accepted coupon counts; anything else shows the network error toast
                        // and does not start payment.
                        boolean isOk = model != null && model.getData() != null && model.getData().isResult();
                        if (isOk) {
                            // usedCouponId moves only on success, so a rejected coupon is tried
                            // again on the next click.
                            usedCouponId = couponId;
                        }
                        if (isOk) {
                            try {
                                startPayChannel(payChannels.get(selectedChannelIndex));
                            } catch (Exception e) {
                            }
                        } else {
                            ToastUtils.show(getActivity(), com.talvavan.pay.R.string.pay_net_error);
                        }
                    }
                });
            } else {
                try {
                    startPayChannel(payChannels.get(selectedChannelIndex));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Creates the order on the server from the params. A null result shows a toast; an already
     * paid order finishes as success; otherwise startPayment runs again and now finds the order.
     */
    private void createOrder() {
        AppInitializer.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单");
        PayStatistics.onEvent("V3_Pay_AddOrder", "添加订单");
        LoadingDialog loading = new LoadingDialog(getActivity());
        loading.show();
        PayHttpApi.addOrder(getActivity(), TAG, payParams, new PayHttpCallback<PayOrderModel>() {
            @Override
            public void onSuccess(PayOrderModel payOrderModel) {
                if (!isAdded()) {
                    return;
                }
                loading.dismiss();
                // Hides the shared loading indicator in addition to the local dialog.
                PayManager.dismissLoading();
                if (payOrderModel == null) {
                    reportAddOrderResult(false);
                    ToastUtils.show(getActivity(), com.talvavan.pay.R.string.pay_net_error);
                } else {
                    reportAddOrderResult(true);
                    YuanBaoPayFragment.this.payOrderModel = payOrderModel;
                    if (payCallbackModel != null) {
                        payCallbackModel.setPayOrderModel(payOrderModel);
                    }
                    reportOrderDetails();
                    if (YuanBaoPayFragment.this.payOrderModel.isPay()) {
                        finishWithSuccess();
                        return;
                    }
                    startPayment();
                }
            }
        });
    }

    private boolean checkOrderPaid() {
        // Returns true and shows a toast when the loaded order is already paid, so callers stop.
        if (payOrderModel != null && payOrderModel.isPay()) {
            ToastUtils.show(getActivity(), "此订单已经支付过了，请确认");
            return true;
        }
        return false;
    }

    public final void retryLoadChannels(View view) {
        loadPayChannels();
    }

    public static void ignoreRetryClick(View view) {
    }

    /**
     * 取消支付
     */
    private void showCancelDialog() {
        // The dialog is built once and reused; a second call while it is showing does nothing.
        // Both buttons only dismiss it.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            return;
        }
        if (cancelDialog == null) {
            cancelDialog = new CancelDialog(getActivity());
            cancelDialog.setMessage(com.talvavan.pay.R.string.pay_cancel_tip);
            cancelDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelDialog.dismiss();
                }
            });
        }
        cancelDialog.show();
    }

    /**
     * 支付失败
     */
    private void showPayFailDialog() {
        // Built once and reused. Its OK button opens customer service, reported as a dialog click.
        if (failDialog != null && failDialog.isShowing()) {
            return;
        }
        if (failDialog == null) {
            failDialog = new CancelDialog(getActivity());
            failDialog.setMessage(com.talvavan.pay.R.string.pay_fail_tip);
            failDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    failDialog.dismiss();
                    reportFeedClick(false);
                    openCustomerService();
                }
            });
            failDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    failDialog.dismiss();
                }
            });
        }
        // Closes the cancel dialog so the two dialogs never show together.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        failDialog.show();
    }

    /**
     * Reads payChannels at selectedChannelIndex, so the channels must be loaded. "V3_Pay_Way" is
     * sent only for a paid order, while the PayStatistics record is sent for both outcomes when an
     * order exists.
     */
    private void reportPayResult(boolean paid) {
        if (paid) {
            AppInitializer.onEvent(getActivity(), "V3_Pay_Way", payChannels.get(selectedChannelIndex).getMark());
        }
        if (payOrderModel != null) {
            PayStatistics.trackPayMethod(payOrderModel.getOrderId(), payOrderModel.getSubject(), String.valueOf(payOrderModel.getAmount()), payChannels.get(selectedChannelIndex).getMark(), paid, payOrderModel.getPayModule().getTitle(),couponModel,discountAmount);
        }
    }

    /**
     * Assigned in payWithGoogle and read by reportPayFailure.
     */
    public GmPayListener payListener;

    /**
     * 返回支付页面
     */
    @Override
    public void onResume() {
        // Consumes the flag once; the status is queried only if an order exists.
        super.onResume();
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            if (payOrderModel != null) {
                refreshOrderStatus();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the tagged requests, releases the helper, stops the timer and statistics, then
        // tells the callback the view is gone.
        super.onDestroy();
        OkGo.getInstance().cancelTag(TAG);
        if (payHelper != null) {
            payHelper.release();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        PayStatistics.release();

        if (payParams != null) {
            PayInfoCallback callback = payParams.getPayInfoCallback();
            if (callback != null) {
                callback.onPayViewDestroy(payCallbackModel);
            }
        }
    }

    @Override
    public void onPayCancel() {
        // With no network the cancel is ignored and no dialog is shown.
        if (PayManager.isNetworkUnavailable(getActivity())) {
            return;
        }
        PayManager.dismissLoading();
        reportPayResult(false);
        showCancelDialog();
    }

    @Override
    public void onPayRetry() {
        // An order created on this page is checked with the server; an order passed in through the
        // params is reported as failed at once.
        if (PayManager.isNetworkUnavailable(getActivity())) {
            return;
        }
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrderStatus();
        } else {
            reportPayResult(false);
            showPayFailDialog();
        }
    }

    @Override
    public void onPayContinue() {
        if (PayManager.isNetworkUnavailable(getActivity())) {
            return;
        }
        // Same split as onPayRetry: an order created on this page is confirmed by a server query
        // before it is reported as paid.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrderStatus();
        } else {
            reportPayResult(true);
            finishWithSuccess();
        }
    }

    @Override
    public void onPayMessage(String msg) {
        // Only hides the shared loading indicator.
        PayManager.dismissLoading();
    }

    private void reportAddOrderResult(boolean success) {
        // Each report method sends the same event and label to both AppInitializer.onEvent and
        // PayStatistics.onEvent.
        String label = success ? "添加订单成功" : "添加订单失败";
        AppInitializer.onEvent(getActivity(), "V3_Pay_AddOrder", label);
        PayStatistics.onEvent("V3_Pay_AddOrder", label);
    }

    private void reportPayPageEntered() {
        AppInitializer.onEvent(getActivity(), "v1024_zhifu", "进入支付页面");
        PayStatistics.onEvent("v1024_zhifu", "进入支付页面");
    }

    private void reportOrderDetails() {
        // Sent once after createOrder succeeds, with the coupon and discount known at that time.
        if (payOrderModel != null) {
            PayStatistics.trackPayDetail(payOrderModel.getOrderId(), payOrderModel.getSubject(), String.valueOf(payOrderModel.getAmount()), payOrderModel.getPayModule().getTitle(),couponModel,discountAmount);
        }
    }

    private void reportPayWay() {
        // Skipped until channels load; the label is the mark and name joined by "_".
        if (payChannels != null && payChannels.size() > 0) {
            PayChannelModel item = payChannels.get(selectedChannelIndex);
            if (item == null) {
                return;
            }
            String label = item.getMark() + "_" + item.getName();
            AppInitializer.onEvent(getActivity(), "V3_Pay_Way", label);
            PayStatistics.onEvent("V3_Pay_Way", label);
        }
    }

    private void reportCouponUsed() {
        // The label includes couponTitle, which is null if no title was set.
        String label = "使用" + couponTitle + "下单";
        AppInitializer.onEvent(getActivity(), "V3_Pay_Coupon", label);
        PayStatistics.onEvent("V3_Pay_Coupon", label);
    }

    private void reportPayMethod(String method) {
        String label = "支付方式：" + method;
        AppInitializer.onEvent(getActivity(), "v1024_pay", label);
        PayStatistics.onEvent("v1024_pay", label);
    }

    private void reportImmediatePay() {
        AppInitializer.onEvent(getActivity(), "v1024_pay_pay", "支付组件-立即支付");
        PayStatistics.onEvent("v1024_pay_pay", "支付组件-立即支付");
    }

    private void reportCouponClick() {
        AppInitializer.onEvent(getActivity(), "V3_Pay_Coupon", "点击去优惠券");
        AppInitializer.onEvent(getActivity(), "v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
        PayStatistics.onEvent("V3_Pay_Coupon", "点击去优惠券");
        PayStatistics.onEvent("v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
    }

    private void reportFeedClick(boolean isFeed) {
        String label = isFeed ? "底部文字点击" : "弹框点击";
        AppInitializer.onEvent(getActivity(), "V3_Pay_Feed", label);
        PayStatistics.onEvent("V3_Pay_Feed", label);
    }

    private void reportVipIntroClick() {
        AppInitializer.onEvent(getActivity(), "V3_Vip_Img", "点击去Vip介绍页");
        PayStatistics.onEvent("V3_Vip_Img", "点击去Vip介绍页");
    }
}
