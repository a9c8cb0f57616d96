/*
 * Runs a payment screen that loads either an existing order or a pay point, shows its name and
 * price with any coupon or price-adjustment discount, lists usable channels and pays through the
 * one the user picks. Loading fills pointModel or orderModel first; doPay then creates or reuses
 * an order, optionally applies a coupon, and hands off to startChannelPay for Google Play, PayPal,
 * ChinaTrust or a server-issued pay URL. Payment outcomes come back through the PayActionListener
 * methods or the Google listener; they either finish the activity with a result or re-query the
 * order and show the failure dialog. The mutable fields are shared by all of these steps, so each
 * step checks isAdded() before touching views after a network reply.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.callback.PayInfoCallback;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.gm.BillingManager;
import com.talvavan.pay.gm.GmPayListener;
import com.talvavan.pay.http.ApiHelper;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.CeSuanAdjustPriceModel;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayCallbackModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.paypal.PayPalHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import imageloader.ImageLoader;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.util.Logger;

import org.json.JSONObject;

import yg.AppInitializer;
import yg.ConfigManager;

/**
 * Implements PayActionListener so the pay helpers can report cancel, continue, retry and message
 * events back here, and handles clicks for the confirm button, feed link, coupon row and VIP
 * image.
 */
public class PayFragment extends BaseFragment implements PayActionListener, View.OnClickListener {
    public static final String TAG = "PayFragment";

    /* 加载支付信息提示框 */
    public LoadStateView payLoadState;
    /* 点击支付时后取消支付提示框 */
    public CancelDialog cancelDialog;
    /* payment failed dialog */
    public CancelDialog failDialog;
    /**
     * Created in onCreate and passed to the order-detail request used by refreshOrder.
     */
    public Handler handler;

    /**
     * Stays null when the caller supplied no PayInfoCallback, so every update to it below is
     * null-checked.
     */
    public PayCallbackModel callbackModel;
    public GmPayListener gmListener;
    public ImageView vipImage;

    /**
     * 商品详细信息加载状态
     */
    public View payInfoView;
    /**
     * 支付折扣信息布局
     */
    public View discountLayout;
    /**
     * 优惠倒计时布局
     */
    public View timeLayout;
    /**
     * 优惠剩余时间
     */
    public TextView timeCountText;
    /**
     * 支付金额
     */
    public TextView priceText;
    /**
     * 支付首页Title
     */
    public TextView nameText;

    /**
     * Drops trailing zeros and keeps at most two decimals, e.g. 20.0 becomes "20" and 19.9 stays
     * "19.9".
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.##");

    /**
     * 支付点或订单信息
     */
    public PayPointModel pointModel;
    /**
     * Null in pay-point mode until requestAddOrder creates an order; doPay resets it to null when
     * a new coupon requires a fresh order.
     */
    public PayOrderModel orderModel;
    public List<PayChannelModel> channelList;
    /**
     * Index into channelList set by the adapter's select callback; read when paying, reporting and
     * building the result intent.
     */
    public int selectedIndex = 0;
    public ChannelAdapter channelAdapter;

    /**
     * 支付通道列表加载状态
     */
    public LoadStateView listLoadState;
    /**
     * 支付通道列表
     */
    public ListView channelListView;
    /**
     * 立即支付
     */
    public Button confirmButton;
    public View feedLayout;

    public PayParams payParams;
    public Bundle arguments;
    /**
     * Created at most once per showDiscount series, or by startCountdown; cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;
    public View couponLayout;
    public TextView couponText;
    public String couponCode;
    /**
     * Set before handing off to the WeChat and Alipay WAP flows so onResume re-queries the order
     * once the user comes back.
     */
    public boolean refreshOnResume = false;
    /**
     * Set when opening the VIP intro, coupon page or platform pay, so markRefreshOnResume skips
     * one refresh for those returns.
     */
    public boolean launchingExternal = false;
    public PayManager payUtils;

    public String discountText; // 优惠信息
    public ImageView introducerImage;
    /**
     * Coupon already baked into the current pay-point order; doPay compares couponId to it to
     * decide whether a new order is needed.
     */
    public String lastCouponId = "";
    public String couponId = "";
    /**
     * Google product id from the server's SKU reply; it is only overwritten when the reply carries
     * a non-empty value.
     */
    public String iapId;
    public String productIds;
    /**
     * Google purchase saved by the GM listener and added to the success result intent.
     */
    public Purchase purchase;
    public String couponName;
    public CouponModel coupon;
    /**
     * Set only when a Google product query returns at least one item; its one-time offer is
     * exported on success.
     */
    public ProductDetails skuDetails; // Google获取的sku对象
    public TextView discountPriceText; // 优惠价格
    public TextView finalPriceText;    // 最终价格

    /**
     * Builds the cancel dialog on first use and reuses it; both buttons only dismiss it, and a
     * second call while it is showing does nothing.
     */
    private void showCancelDialog() {
        if (cancelDialog != null && cancelDialog.isShowing()) return;

        if (cancelDialog == null) {
            cancelDialog = new CancelDialog(getActivity());
            cancelDialog.setMessage(R.string.pay_cancel_tip);
            cancelDialog.setOkListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.setCancelListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
        }

        cancelDialog.show();
    }

    @Override
    public void onPayCancel() {
        // With no network the cancel is ignored, leaving any loading indicator and dialogs as they
        // are.
        if (PayManager.isNetworkUnavailable(getActivity())) return;

        PayManager.dismissLoading();
        reportPayWayEvent(false);
        showCancelDialog();
    }

    /**
     * Called after a successful hand-off. In pay-point mode the caller's params carry no order id,
     * so the server is asked whether the order created here is paid; in order mode success is
     * reported directly.
     */
    @Override
    public void onPayContinue() {
        if (PayManager.isNetworkUnavailable(getActivity())) return;

        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrder();
        } else {
            reportPayWayEvent(true);
            finishPayResult();
        }
    }

    /**
     * Same branching as onPayContinue, but with an order id it goes straight to the failure
     * dialog; without one, refreshOrder still finishes with success if the server says the order
     * is paid.
     */
    @Override
    public void onPayRetry() {
        if (PayManager.isNetworkUnavailable(getActivity())) return;

        if (TextUtils.isEmpty(payParams.getOrderId())) {
            refreshOrder();
        } else {
            reportPayWayEvent(false);
            showFailDialog();
        }
    }

    @Override
    public void onPayMessage(String message) {
        PayManager.dismissLoading();
    }

    /**
     * Re-reads orderModel from the server and either finishes with success or shows the failure
     * dialog. It needs orderModel to be non-null. A null reply replaces orderModel with null and
     * also leads to the failure dialog.
     */
    private void refreshOrder() {
        LoadingDialog dialog;
        // shouldShowLoading is overridable; when it returns false no dialog is created and the
        // null check in the callback skips the dismiss.
        if (shouldShowLoading()) {
            dialog = new LoadingDialog(getActivity());
            dialog.show();
        } else {
            dialog = null;
        }
        String userId = payParams != null ? payParams.getUserId() : "";
        final LoadingDialog loadingDialog = dialog;
        PayHttpApi.requestOrderDetail(getActivity(), TAG, handler, orderModel.getOrderId(), userId, 0, new PayHttpCallback<PayOrderModel>() {
            @Override
            public void onSuccess(PayOrderModel model) {
                if (!isAdded()) return;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                orderModel = model;
                if (callbackModel != null) {
                    callbackModel.setPayOrderModel(model);
                }

                // Coupon statistics are only sent on a confirmed payment and only when
                // showDiscount has set discountText.
                if (model != null && model.isPay()) {
                    reportPayWayEvent(true);
                    finishPayResult();
                    if (coupon != null && !TextUtils.isEmpty(discountText)) {
                        PayStatistics.trackCoupon(getActivity(), coupon, discountText);
                    }
                } else {
                    reportPayWayEvent(false);
                    showFailDialog();
                }
            }
        });
    }

    /**
     * Passes callbackModel to the caller's onPaySuccess only when both the callback and the model
     * exist, then dismisses the shared loading indicator.
     */
    public final void notifyPaySuccess() {
        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null && callbackModel != null) {
                payInfoCallback.onPaySuccess(callbackModel);
            }
        }
        PayManager.dismissLoading();
    }

    /**
     * Its OK button leads to launchPlatformPay, the alternate pay route via the customer service
     * handler, after reporting a dialog-origin feed event.
     */
    public final void showFailDialog() {
        if (failDialog != null && failDialog.isShowing()) return;

        if (failDialog == null) {
            failDialog = new CancelDialog(getActivity());
            failDialog.setMessage(R.string.pay_fail_tip);
            failDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();
                    reportFeedEvent(false);
                    launchPlatformPay();
                }
            });
            failDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failDialog.dismiss();
                }
            });
        }
        // Closes a visible cancel dialog first so the two dialogs never stack.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        failDialog.show();
    }

    public final void reportPayPageEnter() {
        AppInitializer.onEvent(getActivity(), "v1024_zhifu", "进入支付页面");
        PayStatistics.trackPayParams("v1024_zhifu", "进入支付页面");
    }

    public final void reportCouponClick() {
        AppInitializer.onEvent(getActivity(), "V3_Pay_Coupon", "点击去优惠券");
        AppInitializer.onEvent(getActivity(), "v1024_pay_youhuiqun", "支付组件-使用优惠券支付");

        PayStatistics.trackPayParams("V3_Pay_Coupon", "点击去优惠券");
        PayStatistics.trackPayParams("v1024_pay_youhuiqun", "支付组件-使用优惠券支付");
    }

    public final void reportCouponUse() {
        String content = "使用" + couponName + "下单";

        AppInitializer.onEvent(getActivity(), "V3_Pay_Coupon", content);
        PayStatistics.trackPayParams("V3_Pay_Coupon", content);
    }

    public final void reportVipClick() {
        AppInitializer.onEvent(getActivity(), "V3_Vip_Img", "点击去Vip介绍页");
        PayStatistics.trackPayParams("V3_Vip_Img", "点击去Vip介绍页");
    }

    /**
     * Requires channelList to be non-null and selectedIndex to be in range, since both branches
     * read the selected channel; the order-level statistics are only sent once an order exists.
     */
    public final void reportPayWayEvent(boolean isSuccess) {
        if (isSuccess) {
            String selectedMark = channelList.get(selectedIndex).getMark();
            AppInitializer.onEvent(getActivity(), "V3_Pay_Way", selectedMark);
        }

        if (orderModel != null) {
            PayStatistics.trackPayMethod(orderModel.getOrderId(), orderModel.getSubject(),
                    String.valueOf(orderModel.getAmount()),
                    channelList.get(selectedIndex).getMark(), isSuccess,
                    orderModel.getPayModule().getTitle(), coupon, discountText);
        }
    }

    public final void reportAddOrderResult(boolean isSuccess) {
        String bodyContent = isSuccess ? "添加订单成功" : "添加订单失败";

        AppInitializer.onEvent(getActivity(), "V3_Pay_AddOrder", bodyContent);
        PayStatistics.trackPayParams("V3_Pay_AddOrder", bodyContent);
    }

    public final void reportFeedEvent(boolean isBottom) {
        String content = isBottom ? "底部文字点击" : "弹框点击";

        AppInitializer.onEvent(getActivity(), "V3_Pay_Feed", content);
        PayStatistics.trackPayParams("V3_Pay_Feed", content);
    }

    public final void reportPayNow() {
        AppInitializer.onEvent(getActivity(), "v1024_pay_pay", "支付组件-立即支付");
        PayStatistics.trackPayParams("v1024_pay_pay", "支付组件-立即支付");
    }

    public final void reportPayDetail() {
        if (orderModel != null) {
            PayStatistics.trackPayDetail(orderModel.getOrderId(), orderModel.getSubject(),
                    String.valueOf(orderModel.getAmount()), orderModel.getPayModule().getTitle(),
                    coupon, discountText);
        }
    }

    /**
     * Reports the chosen channel as mark plus "_" plus name, for example mark "paypal_app" and
     * name "PayPal" give "paypal_app_PayPal".
     */
    public final void reportSelectedChannel() {
        if (channelList != null && channelList.size() > 0) {
            final PayChannelModel selectedChannel = channelList.get(selectedIndex);
            if (selectedChannel == null) return;
            String channelKey = selectedChannel.getMark() + "_" + selectedChannel.getName();
            AppInitializer.onEvent(getActivity(), "V3_Pay_Way", channelKey);
            PayStatistics.trackPayParams("V3_Pay_Way", channelKey);
        }
    }

    public final void reportPayMethod(String payMethod) {
        String content = "支付方式：" + payMethod;

        AppInitializer.onEvent(getActivity(), "v1024_pay", content);
        PayStatistics.trackPayParams("v1024_pay", content);
    }

    /**
     * Filters the server's channel list in place, then wires it into the list view. WeChat
     * channels are dropped when WeChat is not installed; when it is, they are still dropped if the
     * config switch is on and the original amount exceeds the configured price limit.
     */
    public final void setupChannelList(List<PayChannelModel> list) {
        final boolean installWeChat = PayManager.isWechatInstalled(getActivity());
        String wxJson = ConfigManager.getInstance().getString(getActivity(), "mmc_pay_weixin_setting", "");
        boolean isOpen = true;
        int price = 3000;
        // Without config the switch defaults to on with a limit of 3000. With config, a missing
        // "isOpen" reads as false and a missing "price" as 0, per JSONObject's opt defaults.
        if (!TextUtils.isEmpty(wxJson)) {
            try {
                JSONObject json = new JSONObject(wxJson);
                isOpen = json.optBoolean("isOpen");
                price = json.optInt("price");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ListIterator<PayChannelModel> it = list.listIterator();
        while (it.hasNext()) {
            PayChannelModel channelItem = it.next();

            if ("wechat_app".equals(channelItem.getMark()) && !installWeChat) {
                it.remove();
            } else if ("wechat_h5".equals(channelItem.getMark()) && !installWeChat) {
                it.remove();
            } else {
                // Example: isOpen true, price 3000 and an original amount of 3500 removes both
                // wechat_app and wechat_h5; with an amount of 2000 they stay.
                if (isOpen && getOriginalAmount() > price && ("wechat_app".equals(channelItem.getMark()) || "wechat_h5".equals(channelItem.getMark()))) {
                    it.remove();
                }
            }
        }

        // The filtered list becomes the field that later index lookups with selectedIndex rely on.
        channelList = list;
        channelAdapter = new ChannelAdapter(getActivity(), channelList);

        // The header is added before setAdapter, which the platform's ListView has long required
        // for header views.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_list_item_header, channelListView, false);
        channelListView.addHeaderView(headerView);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(channelAdapter);
        // Selecting a channel only records its index and logs the method; it does not start a
        // payment.
        channelAdapter.setOnChannelSelectListener(new ChannelAdapter.OnChannelSelectListener() {
            @Override
            public void onSelect(int position) {
                selectedIndex = position;
                PayChannelModel selectedChannel = channelList.get(selectedIndex);
                if (selectedChannel == null) return;

                reportPayMethod(selectedChannel.getName());

                PayManager.dismissLoading();
            }
        });
    }

    /**
     * Maps a load state onto the info area; the retry click reloads the whole pay info, not just
     * the channels.
     */
    public final void showOrderState(int state) {
        LoadStateView.applyState(payInfoView, payLoadState, state, new View.OnClickListener() {
            public void onClick(View v) {
                loadPayInfo();
            }
        });
    }

    public final void showListState(int state) {
        LoadStateView.applyState(channelListView, listLoadState, state, new View.OnClickListener() {
            public void onClick(View v) {
                loadPayChannels();
            }
        });
    }

    /**
     * 检测是否已经支付过
     */
    public final boolean checkAlreadyPaid() {
        // Shows a toast when the order is already paid and returns true so doPay stops; it returns
        // false when no order is loaded.
        if (orderModel == null || !orderModel.isPay()) return false;

        ToastUtils.show(getActivity(), "此订单已经支付过了，请确认");
        return true;
    }

    public Class<?> getCouponActivityClass() {
        return PayCouponActivity.class;
    }

    /**
     * Display-only 15-minute countdown, since 900000 ms at one tick per second, used when the
     * point has no price adjustment but the caller asked for a default countdown; the discount
     * price lines are hidden because no discount exists.
     */
    public final void startCountdown() {
        discountLayout.setVisibility(View.VISIBLE);
        discountPriceText.setVisibility(View.GONE);
        finalPriceText.setVisibility(View.GONE);

        final long total = 900000;
        countDownTimer = new CountDownTimer(total, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCountText.setText(PayManager.formatCountdownShort(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timeCountText.setText("00:00");
            }
        }.start();
    }

    /**
     * Shows the discount line (oldPrice minus newPrice) and the final price. When countTo is set,
     * it also shows a countdown to that time if the end is fewer than 168 hours away. discountText
     * keeps the formatted discount for the coupon and payment statistics.
     */
    public final void showDiscount(DecimalFormat format, String currency, float oldPrice, float newPrice,
                              String countTo) {
        discountLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(countTo)) {
            long end = PayManager.parseTime("yyyy-MM-dd HH:mm:ss", countTo);
            if (PayManager.getHoursBetween(end) < 168) {
                timeLayout.setVisibility(View.VISIBLE);
                long start = System.currentTimeMillis();
                // A timer runs only for the first call; later calls, such as after picking a
                // coupon, just push the current remaining time through onTick to refresh the text.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(end - start, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            timeCountText.setText(PayManager.formatCountdown(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            timeCountText.setText("00:00:00");
                        }
                    }.start();
                } else {
                    countDownTimer.onTick(end - start);
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }

        String priceStr = getString(R.string.pay_info_discount);
        SpannableBuilder builder = new SpannableBuilder(priceStr);
        // Example with the "0.##" format: oldPrice 98 and newPrice 68 give "-30" here and a final
        // price of the currency symbol plus "68".
        double discount = oldPrice - newPrice;
        builder.append("-" + format.format(discount),
        new ForegroundColorSpan(Color.parseColor("#111111")),
        new StyleSpan(Typeface.BOLD),
        new RelativeSizeSpan(1.2f));
        discountPriceText.setText(builder);

        priceStr = getString(R.string.pay_info__final_price);
        finalPriceText.setText(priceStr + buildPriceText(currency, format, newPrice, false));
        discountText = format.format(discount);
    }

    /**
     * 支付金额
     */
    public final float getPayAmount() {
        // Needs the model for the active mode to be loaded; order mode reads orderModel, pay-point
        // mode reads pointModel.
        return isOrderMode() ? orderModel.getAmount() : pointModel.getAmount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // Missing params close the host activity right away; onViewCreated then returns early
        // because payParams is null.
        if ((payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params")) == null) {
            getActivity().finish();
            return;
        }

        payUtils = new PayManager();

        PayStatistics.init();
        handler = new Handler();
        // The callback model is only created when the caller wants callbacks, and it is told about
        // the view before any data loads.
        PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
        if (payInfoCallback != null) {
            callbackModel = new PayCallbackModel();
            callbackModel.setPayParams(payParams);
            payInfoCallback.onPayViewCreated(callbackModel);
        }

        parseProductIds();
        PayManager.dismissLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_main_fragment, container, false);
    }

    /**
     * Overridable hook; refreshOrder skips its loading dialog when this returns false.
     */
    public boolean shouldShowLoading() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Guards the case where onCreate finished the activity for lack of params.
        if (payParams == null) return;
        payLoadState = view.findViewById(R.id.pay_info_wait);
        payInfoView = view.findViewById(R.id.pay_info);
        discountLayout = view.findViewById(R.id.pay_discount_lay);
        timeLayout = view.findViewById(R.id.pay_time_lay);
        discountLayout.setVisibility(View.GONE);
        timeCountText = view.findViewById(R.id.pay_time_count);
        priceText = view.findViewById(R.id.pay_info_price);
        nameText = view.findViewById(R.id.pay_info_name);
        discountPriceText = view.findViewById(R.id.pay_price_discount);
        finalPriceText = view.findViewById(R.id.pay_price_final);
        listLoadState = view.findViewById(R.id.pay_list_wait);
        listLoadState.rebuild();
        channelListView = view.findViewById(R.id.pay_list_view);

        confirmButton = view.findViewById(R.id.pay_confirm_btn);
        confirmButton.setOnClickListener(this);
        vipImage = view.findViewById(R.id.pay_vip_img);
        // The VIP image keeps its bundled drawable unless config supplies a URL.
        String vipImgUrl = ConfigManager.getInstance().getString(getActivity(), "mmc_pay_vip_url", "");
        if (!TextUtils.isEmpty(vipImgUrl)) {
            ImageLoader.getInstance().loadImage(getActivity(), vipImgUrl, vipImage, R.drawable.pay_vip_img);
        }
        vipImage.setOnClickListener(this);

        introducerImage = view.findViewById(R.id.pay_introducer_img);

        feedLayout = view.findViewById(R.id.pay_feed_layout);
        feedLayout.setOnClickListener(this);
        couponLayout = view.findViewById(R.id.pay_coupon_lay);
        couponText = view.findViewById(R.id.pay_coupon_text);
        couponLayout.setOnClickListener(this);
        couponLayout.setVisibility(View.GONE);

        // Starts the info request; the channel list and coupons are loaded from its success
        // callback, not here.
        loadPayInfo();
        loadIntroducerImage();

        updateVipVisibility();
        reportPayPageEnter();
    }

    public final void updateVipVisibility() {
        boolean showVipIntro = payParams.isShowVipIntro();
        vipImage.setVisibility(showVipIntro ? View.VISIBLE : View.GONE);
    }

    /**
     * Parses the caller's product JSON and joins the ids with "-", e.g. ids 12 and 34 give
     * "12-34"; productIds stays null if parsing yields no list.
     */
    public final void parseProductIds() {
        if (payParams != null) {
            Type type = new com.google.gson.reflect.TypeToken<List<PayParams.Products>>() {
            }.getType();
            List<PayParams.Products> products = (List<PayParams.Products>) ApiHelper.fromJson(payParams.getProductString(), type);
            if (products != null) {
                StringBuilder ids = new StringBuilder();
                for (int i=0; i<products.size(); i++) {
                    PayParams.Products product = products.get(i);
                    if (i != 0) {
                        ids.append("-");
                    }
                    ids.append(product.getId());
                }
                productIds = ids.toString();
            }
        }
    }

    /**
     * Loads the order (order mode) or pay point and, on success, starts the channel request,
     * renders price info and optionally loads coupons. A null model puts both the info area and
     * the list into state 2 without loading channels.
     */
    public final void loadPayInfo() {
        showOrderState(1);
        // The coupon row needs coupons enabled, a user id and a coupon app id; in order mode it
        // also needs order platform id 1.
        boolean showCouponLayout = payParams.isUseCoupon() && !TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(payParams.getCouponAppId());

        if (isOrderMode()) {
            PayHttpApi.requestOrderById(getActivity(), TAG, payParams.getOrderId(), payParams.getUserId(), new PayHttpCallback<PayOrderModel>() {
                @Override
                public void onSuccess(final PayOrderModel model) {
                    if (!isAdded()) return;

                    if (model != null) {
                        orderModel = model;
                        if (callbackModel != null) {
                            callbackModel.setPayOrderModel(model);
                        }

                        loadPayChannels();

                        showPayInfo(model);
                        if (showCouponLayout && payParams.getOrderPlatformid() == 1) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }

                        showOrderState(4);
                    } else {
                        showOrderState(2);
                        showListState(2);
                    }
                }
            });
        } else {
            PayHttpApi.requestPayPoint(getActivity(), TAG, payParams, new PayHttpCallback<PayPointModel>() {
                @Override
                public void onSuccess(PayPointModel model) {
                    if (!isAdded()) return;

                    if (model != null) {
                        pointModel = model;
                        if (callbackModel != null) {
                            callbackModel.setPayPointModel(model);
                        }
                        // When the first IAP entry is of type "google", the title and price come
                        // from the Google product query instead of the pay point.
                        if (model.getIapList() != null && model.getIapList().size() > 0 && model.getIapList().get(0).getType().equals("google")) {
                            queryGoogleSku(model.getIapList().get(0).getIap());
                        } else {
                            showPayInfo(model);
                        }

                        loadPayChannels();

                        if (showCouponLayout) {
                            loadCoupons();
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }

                        showOrderState(4);
                    } else {
                        showOrderState(2);
                        showListState(2);
                        PayManager.dismissLoading();
                    }
                }
            });
        }
    }

    /**
     * Queries Play Billing for one product as a subscription or one-time item according to the
     * params; only the first returned product is used, and an empty list leaves the price area
     * untouched.
     */
    public final void queryGoogleSku(String iap) {
        String productType = payParams.isGoogleSub() ? "subs" : "inapp";

        final BillingManager googleBillingManager = BillingManager.getInstance();
        googleBillingManager.queryProductDetails(getActivity(), Collections.singletonList(iap), productType, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                if (list.size() > 0) {
                    ProductDetails details = list.get(0);
                    skuDetails = details;
                    showPayInfo(details);
                }
            }
        });
    }

    /**
     * Builds "symbol + formatted price" in the pay color, bold and 1.5x size; showOld adds a
     * strikethrough for the pre-discount price.
     */
    public final SpannableBuilder buildPriceText(String currency, DecimalFormat format, float price, boolean showOld) {
        SpannableBuilder builder = new SpannableBuilder();
        String priceText = getCurrencySymbol(currency) + format.format(price);
        ForegroundColorSpan mainColor = new ForegroundColorSpan(getResources().getColor(R.color.pay_common_color2));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan relaSpan = new RelativeSizeSpan(1.5f);
        final StrikethroughSpan strikeThroughSpan = new StrikethroughSpan();
        if (showOld) {
            builder.append(priceText, mainColor, boldSpan,
                    relaSpan, strikeThroughSpan);
        } else {
            builder.append(priceText, mainColor, boldSpan,
                    relaSpan);
        }
        return builder;
    }

    /**
     * Renders name and price for an order, a pay point or a Google product. Pay points with a
     * price adjustment show the struck original price plus the discount lines; a custom amount
     * always wins over both.
     */
    public final void showPayInfo(Object object) {
        // Only for its toast; the return value is not used here.
        checkAlreadyPaid();

        if (object instanceof PayOrderModel) {
            PayOrderModel orderInfo = (PayOrderModel) object;
            nameText.setText(orderInfo.getSubject());

            float originalAmount = getOriginalAmount();
            // A custom amount replaces the order's original amount only when hasCustomAmount
            // accepts it.
            float showAmount = hasCustomAmount() ? payParams.getCustomAmount() : originalAmount;
            priceText.setText(buildPriceText(getCurrency(), priceFormat, showAmount, false));
        } else if (object instanceof PayPointModel) {
            PayPointModel channelInfo = (PayPointModel) object;
            if (TextUtils.isEmpty(payParams.getSubject())) {
                nameText.setText(channelInfo.getName());
            } else {
                nameText.setText(payParams.getSubject());
            }

            if (hasCustomAmount()) {
                priceText.setText(buildPriceText(getCurrency(), priceFormat, payParams.getCustomAmount(), false));
            } else if (channelInfo.isPriceAdjustment()) {
                priceText.setText(buildPriceText(getCurrency(), priceFormat, getOriginalAmount(), true));
                showDiscount(priceFormat, getCurrency(), getOriginalAmount(), getPayAmount(), getPriceAdjustText());
            } else {
                priceText.setText(buildPriceText(getCurrency(), priceFormat, getOriginalAmount(), false));
                // The default countdown only runs when there is neither a custom amount nor a
                // price adjustment.
                if (payParams.isDefCountdown()) {
                    startCountdown();
                }
            }
        } else if (object instanceof ProductDetails) {
            nameText.setText(((ProductDetails) object).getTitle());
            Pair<String, Long> info = BillingManager.getPriceInfo((ProductDetails) object);
            String currency = info.first;
            // The long is treated as millionths of the currency unit, e.g. 4990000 becomes 4.99
            // and, with two fixed decimals, "4.99"; the currency string is printed as given, not
            // via getCurrencySymbol.
            float value = info.second.longValue() / 1000000f;
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
            String formatedString = format.format(value);
            priceText.setText(currency + formatedString);
        }
    }

    /**
     * Same mode rule and precondition as getPayAmount.
     */
    public final String getCurrency() {
        return isOrderMode() ? orderModel.getCurrency() : pointModel.getCurrency();
    }

    /**
     * Returns the adjustment end time only for a pay point with a price adjustment; null makes
     * showDiscount hide the countdown.
     */
    public final String getPriceAdjustText() {
        return isOrderMode() || !pointModel.isPriceAdjustment() ? null : pointModel.getPriceAdjustmentE();
    }

    /**
     * Order mode is decided by the caller's params, not by whether orderModel is set, so pay-point
     * mode stays pay-point mode after an order is created.
     */
    public final boolean isOrderMode() {
        return !TextUtils.isEmpty(payParams.getOrderId());
    }

    /**
     * Fetches channels for the app id. An empty or missing list puts the list into state 2;
     * otherwise setupChannelList filters and shows it before the list is put into state 4.
     */
    public final void loadPayChannels() {
        showListState(1);
        PayHttpApi.requestChannels(getActivity(), TAG, payParams.getAppId(), new PayHttpCallback<ResultModel<PayChannelModel>>() {
            @Override
            public void onSuccess(ResultModel<PayChannelModel> dataList) {
                if (!isAdded()) return;
                if (dataList == null || dataList.getList() == null || dataList.getList().isEmpty()) {
                    showListState(2);
                    PayManager.dismissLoading();
                } else {
                    setupChannelList(dataList.getList());
                    showListState(4);
                }
            }
        });
    }

    /**
     * Loads an optional introducer image URL; an empty reply leaves the image view as is.
     */
    public final void loadIntroducerImage() {
        PayHttpApi.requestIntroducerImage(getActivity(), TAG, new PayHttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (!isAdded()) return;
                if (!TextUtils.isEmpty(data)) {
                    ImageLoader.getInstance().loadImage(getActivity(), data, introducerImage, 0);
                }
            }
        });
    }

    /**
     * Marks an external launch first so the next markRefreshOnResume is skipped; nothing opens if
     * no handler is registered.
     */
    public final void openVipIntro() {
        launchingExternal = true;
        CustomerServiceHandler serviceHandler = PayManager.getCustomerServiceHandler();
        if (serviceHandler != null) {
            serviceHandler.openVipIntro(getActivity());
        }
    }

    /**
     * Sends the amount to discount to the coupon page, which is the custom amount when present, or
     * otherwise the pay amount. The key is the raw custom amount, not hasCustomAmount.
     */
    public void openCouponPage() {
        launchingExternal = true;
        float customPrice = 0f;
        float originPrice = getPayAmount();
        if (payParams.getCustomAmount() != null) {
            customPrice = payParams.getCustomAmount();
        } else {
            customPrice = originPrice;
        }

        Intent intent = new Intent(getActivity(), getCouponActivityClass());
        // The fragment's own arguments bundle is reused, so the price and symbol keys also remain
        // in the arguments.
        Bundle bundle = arguments;
        bundle.putFloat("KEY_PRICE", customPrice);
        bundle.putString("KEY_CURRENCY", getCurrencySymbol(getCurrency()));
        intent.putExtras(bundle);
        // The reply is handled in onActivityResult under the same request code, 785.
        getActivity().startActivityForResult(intent, 785);
    }

    /**
     * Fetches the Google product id and payment id for this order and channel, then launches a
     * Play purchase or subscription. Needs orderModel to be set.
     */
    public final void startGmPay(final PayChannelModel channel) {
        // Routes Google outcomes into the shared flow: cancel shows the cancel dialog, failure
        // goes through onPayRetry, and a purchase is stored before onPayContinue confirms it.
        gmListener = new GmPayListener() {
            @Override
            public void onCancel() {
                onPayCancel();
            }

            @Override
            public void onFail(String msg) {
                onPayRetry();
            }

            @Override
            public void onPurchase(String msg, Purchase purchase, GmProductDetails productDetails) {
                PayFragment.this.purchase = purchase;
                onPayContinue();
            }
        };

        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();

        PayHttpApi.requestGoogleSku(getActivity(), "google",
            channel.getId(), orderModel.getOrderId(), new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    loadingDialog.dismiss();
                    showGmFailure(HttpErrorUtil.getErrorInfo(response).getMsg());
                }

                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // getString throws when a key is missing, which lands in the catch and
                        // reports the generic charge failure.
                        String iap_product = jsonObject.getString("iap_product");
                        if (!TextUtils.isEmpty(iap_product)) {
                            iapId = iap_product;
                        }
                        String payment_id = jsonObject.getString("payment_id");

                        // A missing id from this reply still passes if an earlier reply left iapId
                        // set.
                        if (TextUtils.isEmpty(iapId) || TextUtils.isEmpty(payment_id)) {
                            loadingDialog.dismiss();
                            showGmFailure("sku或paymentid为空");
                        } else {

                            loadingDialog.dismiss();

                            // Subscriptions also pass the old SKU and token from the params so
                            // Play can replace the existing subscription.
                            if (payParams.isGoogleSub()) {
                                BillingManager.getInstance().launchSubscription(getActivity(), orderModel.getOrderId(), iapId,
                                        payParams.getOldSubSku(), payParams.getOldToken(),
                                        channel.getId(), payment_id, payParams.isSkipVerify(), gmListener);
                            } else {
                                BillingManager.getInstance().launchPurchase(getActivity(), orderModel.getOrderId(), iapId,
                                        channel.getId(), payment_id, payParams.isSkipVerify(), gmListener);
                            }
                        }

                    } catch (Exception e) {
                        // Parse or launch errors always dismiss the loading dialog before
                        // reporting failure.
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        showGmFailure(getString(R.string.pay_gm_charge_fail));
                    }
                }
            });
    }

    /**
     * Requires gmListener, which startGmPay sets before any request; failure flows into onPayRetry
     * and is also logged as an event with the reason.
     */
    public final void showGmFailure(String failReason) {
        gmListener.onFail(failReason);
        AppInitializer.onEvent(getActivity(), "mmc_gm_pay_info", failReason);
    }

    /**
     * Opens the order's PayPal URL; nothing happens without an order or URL, and the result
     * arrives through the PayPal helper, not here.
     */
    public final void startPayPal() {
        if (orderModel != null) {
            String url = orderModel.getPayUrlByPayMethod("paypal_app");
            openPayPalPage(url);
        }
    }

    /**
     * Uses the same external page launcher as PayPal, just with the "chinatrust" URL.
     */
    public final void payByChinaTrust() {
        if (orderModel != null) {
            String url = orderModel.getPayUrlByPayMethod("chinatrust");
            openPayPalPage(url);
        }
    }

    public final void openPayPalPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            PayPalHelper.getInstance().launch(getActivity(), url);
        }
    }

    /**
     * Always finishes the host activity with RESULT_OK; only a result of 2 adds the order JSON,
     * the Google product and purchase if present, and the selected channel mark when the index is
     * in range.
     */
    public final void finishWithResult(int result) {
        Intent intent = new Intent();
        // 2: 支付成功
        if (result == 2) {
            intent.putExtra("pay_order_data", ApiHelper.toJson(orderModel));
            // Only one-time products carry a one-time offer, so subscription details are not
            // exported.
            if (skuDetails != null && skuDetails.getOneTimePurchaseOfferDetails() != null) {
                intent.putExtra("pay_sku_data", ApiHelper.toJson(SkuConverter.convert(skuDetails)));
            }
            if (purchase != null) {
                intent.putExtra("pay_purchase_data", ApiHelper.toJson(purchase));
            }

            if (channelList != null && channelList.size() > selectedIndex) {
                intent.putExtra("pay_web_data", channelList.get(selectedIndex).getMark());
            }
        }

        intent.putExtra("pay_status", result);

        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Notifies the caller's callback before the activity finishes, so the callback still sees the
     * current callbackModel.
     */
    public final void finishPayResult() {
        notifyPaySuccess();
        finishWithResult(2);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Applies the coupon picked on the coupon page: it stores its id, name and code for doPay
        // and shows the discount from the displayed price to the returned price.
        if (requestCode == 785 && resultCode == Activity.RESULT_OK && data != null) {
            String couponId = data.getStringExtra("KEY_COUPON_ID");
            String couponCode = data.getStringExtra("KEY_COUPON_CODE");
            String couponTitle = data.getStringExtra("KEY_COUPON_TITLE");
            // When the page returns no price, the current order or pay-point amount is used, so
            // the shown discount becomes zero or the custom-amount difference.
            float price = data.getFloatExtra("KEY_PRICE", !TextUtils.isEmpty(payParams.getOrderId()) ? orderModel.getAmount() : pointModel.getAmount());
            String selectedInfo = "已选择：" + couponTitle;
            couponText.setText(selectedInfo);
            this.couponId = couponId;
            this.couponName = couponTitle;
            this.couponCode = couponCode;
            float originalAmount = getOriginalAmount();
            float showAmount = hasCustomAmount() ? payParams.getCustomAmount() : originalAmount;
            showDiscount(priceFormat, getCurrency(), showAmount, price, getPriceAdjustText());
            coupon = ApiHelper.fromJson(data.getStringExtra("KEY_MODEL"), CouponModel.class);
        }
    }

    /**
     * Requests the user's coupons, preferring the Lingji user id over the plain user id when it is
     * set; both request styles deliver the list to applyCoupon.
     */
    public final void loadCoupons() {
        String userId = payParams.getUserId();
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }
        if (payParams.isUseNewCouponLogic()) {
            PayHttpApi.requestCouponsNew(getActivity(), TAG,
                    userId,
                    payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(),
                    payParams.getCouponExtend2(),
                    payParams.getCouponDistributionId()
                , payParams.getAdhibitionId(), list -> applyCoupon(list));
        } else {
            PayHttpApi.requestCoupons(getActivity(), TAG, userId,
                    payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(),
                     payParams.getCouponDistributionId(), payParams.getAdhibitionId(),
                    "", list -> applyCoupon(list));
        }
    }

    /**
     * Auto-selects the first coupon whose threshold does not exceed the amount being paid,
     * computes the discounted amount and shows it. The list order from the server therefore
     * decides which coupon wins; if none qualifies nothing changes.
     */
    public final void applyCoupon(List<CouponModel> list) {
        if (!isAdded()) return;
        if (list == null || list.isEmpty()) {
            return;
        }

        // The starting amount is the custom amount when hasCustomAmount accepts it, else the
        // mode's pay amount.
        float payAmount = getPayAmount();
        if (hasCustomAmount()) {
            payAmount = payParams.getCustomAmount();
        }

        for (CouponModel model : list) {
            CouponModel.ScopeModel scopeModel = model.getScope();
            // The scope amount acts as a minimum spend, e.g. a threshold of 50 skips the coupon
            // for a 30 payment.
            if (scopeModel.getAmount() > payAmount) {
                continue;
            }

            String couponType = model.getType();
            if ("random".equals(couponType)) {
                // The max of the two subtractions takes off the smaller of save and maxSave, e.g.
                // 100 with save 20 and maxSave 15 gives 85.
                payAmount = Math.max(payAmount - model.getSave(), payAmount - model.getMaxSave());
            } else if ("discount".equals(couponType)) {
                float discount = 0;
                if (model.getDiscount() != 0) {
                    // Discount is in percent, e.g. 80 becomes 0.8; a zero discount leaves the
                    // factor at 0 so maxSave alone limits the reduction.
                    discount = model.getDiscount() / 100f;
                }
                // Example: 100 at 80% is 80, but with maxSave 10 the cap wins and gives 90.
                payAmount = Math.max(discount * payAmount, payAmount - model.getMaxSave());
                // Positive results below one cent are raised to 0.01 so the price never rounds
                // down to zero; zero itself is kept.
                if (payAmount > 0 && payAmount < 0.01f) {
                    payAmount = 0.01f;
                }
            } else if ("save".equals(couponType)) {
                payAmount = Math.max(payAmount - model.getSave(), payAmount - model.getMaxSave());
            }

            String text = "已选择：" + model.getName();
            couponText.setText(text);

            couponId = scopeModel.getCouponId();
            couponName = model.getName();
            couponCode = model.getCode();
            float originalAmount = getOriginalAmount();
            float showAmount = hasCustomAmount() ? payParams.getCustomAmount() : originalAmount;
            showDiscount(priceFormat, getCurrency(), showAmount, payAmount, getPriceAdjustText());
            coupon = model;
            if (callbackModel != null) {
                callbackModel.setCouponModel(model);
            }
            // Stops after the first usable coupon; a coupon of any other type is still selected
            // with the amount unchanged.
            return;
        }
    }

    /**
     * Empty string rather than null when no order exists, which is what the pay-URL request
     * receives in that case.
     */
    public final String getCurrentOrderId() {
        if (orderModel == null) return "";
        return orderModel.getOrderId();
    }

    /**
     * A custom amount counts unless it is exactly 0.01, which is honoured only when Logger.debug
     * is set; e.g. 0.01 in a non-debug build falls back to the real price.
     */
    public final boolean hasCustomAmount() {
        if (payParams.getCustomAmount() != null) {
            if (payParams.getCustomAmount() == 0.01f && Logger.debug) {
                return true;
            }
            if (payParams.getCustomAmount() != 0.01f) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            reportSelectedChannel();
            reportPayNow();
            doPay();
            // Clears the shared loading indicator right after starting the pay flow, whose own
            // dialogs handle waiting.
            PayManager.dismissLoading();
        } else if (v == feedLayout) {
            reportFeedEvent(true);
            launchPlatformPay();
        } else if (v == couponLayout) {
            reportCouponClick();
            openCouponPage();
        } else if (v == vipImage) {
            reportVipClick();
            openVipIntro();
        }
    }

    /**
     * Entry point of a payment. It needs a loaded model, a non-empty channel list and an unpaid
     * order. Order mode adjusts the existing order's price for a new coupon; pay-point mode
     * creates a new order whenever the coupon changed or no order exists, and pays with the
     * current order otherwise.
     */
    public final void doPay() {
        if (orderModel != null || pointModel != null) {
            if (channelList == null || channelList.size() <= 0) return;
            if (checkAlreadyPaid()) return;

            if (isOrderMode()) {
                // A coupon counts as new when set and different from lastCouponId; here the server
                // adjusts the price and handleAdjustPrice decides what follows.
                if (!TextUtils.isEmpty(couponId) && !couponId.equals(lastCouponId)) {
                    reportCouponUse();
                    final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                    loadingDialog.show();
                    PayHttpApi.adjustPrice(getActivity(), TAG,
                            orderModel.getOrderId(), couponCode, model -> handleAdjustPrice(loadingDialog, model));
                } else {
                    try {
                        startChannelPay(channelList.get(selectedIndex));
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // Recording lastCouponId before creating the order makes the doPay call from
                // requestAddOrder take the pay branch instead of creating another order.
                if (!TextUtils.isEmpty(couponId) && !couponId.equals(lastCouponId)) {
                    lastCouponId = couponId;
                    orderModel = null;
                    if (callbackModel != null) {
                        callbackModel.setPayOrderModel(null);
                    }
                    payParams.setCouponId(couponId);
                    reportCouponUse();
                    // Creates the order with the coupon id now in the params; requestAddOrder
                    // calls doPay again, which this time reaches startChannelPay.
                    requestAddOrder();
                } else {
                    if (orderModel == null) {
                        requestAddOrder();
                    } else {
                        try {
                            startChannelPay(channelList.get(selectedIndex));
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the coupon price adjustment for an existing order. A result with zero adjust amount
     * replaces the order with the returned one and then finishes or shows failure by its paid
     * flag; any other reply continues with the selected channel.
     */
    public final void handleAdjustPrice(LoadingDialog loadingDialog, CeSuanAdjustPriceModel model) {
        if (!isAdded()) return;
        loadingDialog.dismiss();
        if (model == null || model.getData() == null) {
            ToastUtils.show(getActivity(), R.string.pay_net_error);
            return;
        }

        CeSuanAdjustPriceModel.CeSuanAdjustPriceDataBean data = model.getData();
        if (data.isResult() && data.getAdjustAmount() == 0) {
            orderModel = data.getOrderInfo();
            if (callbackModel != null) {
                callbackModel.setPayOrderModel(orderModel);
            }

            if (orderModel != null && orderModel.isPay()) {
                reportPayWayEvent(true);
                finishPayResult();
                if (coupon != null && !TextUtils.isEmpty(discountText)) {
                    PayStatistics.trackCoupon(getActivity(), coupon, discountText);
                }
            } else {
                reportPayWayEvent(false);
                showFailDialog();
            }
        } else {
            // Failures while starting the channel are swallowed, so the user sees no message here.
            try {
                startChannelPay(channelList.get(selectedIndex));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Tells the caller's callback first, then routes by channel mark. Google, PayPal and
     * ChinaTrust use their own launchers; every other mark requests a pay URL from the server and
     * hands it to the matching app or web flow.
     */
    public final void startChannelPay(final PayChannelModel channel) {
        notifyPayBtnClick();
        if ("google_iap".equals(channel.getMark())) {
            startGmPay(channel);
        } else if ("paypal_app".equals(channel.getMark())) {
            startPayPal();
        } else if ("chinatrust".equals(channel.getMark())) {
            payByChinaTrust();
        } else {
            // Uses the current order id, or an empty id when no order exists.
            String orderId = getCurrentOrderId();
            final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
            PayHttpApi.requestPayUrl(getActivity(), TAG, orderId, channel.getId(), payParams.getAppId(), new PayHttpCallback<String>() {
                @Override
                public void onSuccess(String payUrl) {
                    if (!isAdded()) return;

                    String mark = channel.getMark();
                    loadingDialog.dismiss();
                    // A reply with an empty URL shows a network error; a URL for a mark not listed
                    // below only dismisses the dialog.
                    if (TextUtils.isEmpty(payUrl)) {
                        ToastUtils.show(getActivity(), R.string.pay_net_error);
                    } else {
                        if ("alipay_app".equals(mark)) {
                            payUtils.payByAlipayApp(getActivity(), payUrl, PayFragment.this);

                        } else if ("wechat_app".equals(mark)) {
                            // The WeChat and Alipay WAP flows leave the app, so the order is
                            // re-checked in onResume; the Alipay app flow reports back through the
                            // listener methods.
                            refreshOnResume = true;
                            payUtils.payByWechatApp(getActivity(), payUrl, PayFragment.this);

                        } else if ("wechat_h5".equals(mark)) {
                            refreshOnResume = true;
                            payUtils.payByWechatH5(getActivity(), payUrl, PayFragment.this);
                        } else if ("alipay_wap".equals(mark)) {
                            refreshOnResume = true;
                            payUtils.payByAlipayWap(getActivity(), payUrl, PayFragment.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates an order from the current params and stores it in orderModel and the callback model.
     * An already paid order finishes at once; an unpaid one goes straight back into doPay to pay.
     * A null reply only shows a network error.
     */
    public final void requestAddOrder() {
        AppInitializer.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单");
        PayStatistics.trackPayParams("V3_Pay_AddOrder", "添加订单");
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        PayHttpApi.addOrder(getActivity(), TAG, payParams, new PayHttpCallback<PayOrderModel>() {
            @Override
            public void onSuccess(PayOrderModel orderModel2) {
                if (!isAdded()) return;
                loadingDialog.dismiss();
                PayManager.dismissLoading();

                if (orderModel2 == null) {
                    reportAddOrderResult(false);
                    ToastUtils.show(getActivity(), R.string.pay_net_error);
                } else {
                    reportAddOrderResult(true);

                    orderModel = orderModel2;

                    if (callbackModel != null) {
                        callbackModel.setPayOrderModel(orderModel2);
                    }

                    // Sent after orderModel is updated, since it reads the order fields.
                    reportPayDetail();
                    if (orderModel.isPay()) {
                        finishPayResult();
                    } else {
                        doPay();
                    }
                }
            }
        });
    }

    /**
     * Cancels requests tagged with TAG, releases the pay helper and the timer, and tells the
     * caller's callback the view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(TAG);
        if (payUtils != null) {
            payUtils.release();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        PayStatistics.release();

        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null) {
                payInfoCallback.onPayViewDestroy(callbackModel);
            }
        }
    }

    /**
     * Sets the external-launch flag before opening the platform pay route so the return does not
     * trigger a refresh.
     */
    public final void launchPlatformPay() {
        launchingExternal = true;

        CustomerServiceHandler serviceHandler = PayManager.getCustomerServiceHandler();
        if (serviceHandler != null) {
            serviceHandler.launchPay(getActivity());
        }
    }

    /**
     * Runs one order refresh after a WeChat or Alipay WAP hand-off or a markRefreshOnResume
     * request; the flag is cleared first so the refresh happens once per trigger.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            if (orderModel != null) {
                refreshOrder();
            }
        }
    }

    /**
     * Passes callbackModel to onPayBtnClick only when both the callback and the model exist.
     */
    public final void notifyPayBtnClick() {
        if (payParams != null) {
            PayInfoCallback payInfoCallback = payParams.getPayInfoCallback();
            if (payInfoCallback != null && callbackModel != null) {
                payInfoCallback.onPayBtnClick(callbackModel);
            }
        }
    }

    /**
     * Consumes a pending external-launch flag instead of scheduling a refresh, so returning from
     * the VIP, coupon or platform page does not re-query the order.
     */
    public void markRefreshOnResume() {
        if (launchingExternal) {
            launchingExternal = false;
        } else {
            refreshOnResume = true;
        }
    }

    /**
     * Returns 0 when the model for the active mode is not loaded yet, which makes price
     * comparisons such as the WeChat limit treat the amount as zero.
     */
    public final float getOriginalAmount() {
        if (isOrderMode()) {
            if (orderModel != null) {
                return orderModel.getOriginalAmount();
            }
        } else {
            if (pointModel != null) {
                return pointModel.getOriginAmount();
            }
        }

        return 0f;
    }

    /**
     * Empty, "CNY" and "JPY" map to "¥"; every other code maps to "$", e.g. "USD" and "EUR" both
     * give "$".
     */
    public final String getCurrencySymbol(String currency) {
        if ((TextUtils.isEmpty(currency) ||
                "CNY".equals(currency) ||
                "JPY".equals(currency))) {
            return "¥";
        } else {
            return "$";
        }
    }
}
