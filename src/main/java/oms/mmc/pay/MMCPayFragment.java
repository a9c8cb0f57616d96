/*
 * Runs one checkout screen inside a hosting activity. The fragment validates the pay parameters
 * from its arguments and builds the pay controller and SDK handlers. It then loads order info from
 * the server and shows the price, lets the user pick a payment way, and launches it through
 * MMCPayController. The controller's result callbacks become the activity result code. The
 * parameter object, intentParams, is shared and changed along the way: by order info for online
 * orders, by the coupon screen's result and by the order-id callback. It is also what the screen
 * saves on state save and hands back. onCreate must finish before onViewCreated, because binding
 * views reads intentParams and initData filters pay ways by the handlers that initPaySdks built.
 */
package oms.mmc.pay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velviria.base.http.HttpRequest;

import basehelper.PayCapable;
import payapi.PayWayStatistics;
import payapi.PayApi;
import payalipay.AlipayHandler;
import progress.ProgressHelper;
import orderinfo.OrderInfoApi;
import payunion.UnionPayHandler;
import network.NetworkUtils;
import paywechat.WechatPayHandler;
import httpclient.HttpCallback;
import httpclient.HttpClient;
import httperror.HttpError;
import yg.ConfigManager;

import java.util.List;

import oms.mmc.R;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.util.ActivityHelper;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.FallbackLauncher;
import oms.mmc.util.Logger;
import oms.mmc.util.SdkInitializer;
import oms.mmc.util.TimeUtils;
import oms.mmc.widget.NetworkWarnDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives pay outcomes from the controller created in onCreate. Success, the 1001 pay-button case
 * and finishWithResult all pass the current resultCode and intentParams to the host activity
 * through setResultIntent.
 */
public class MMCPayFragment extends BaseFragment implements PayCapable, MMCPayController.PayResultListener {

    public static final String LOG_TAG = "MMCPayFragment";

    //UI
    public View
            loadLayout,
            proDetailLayout,
            successLayout,
            moneyLayout,
            moneyLayout2,
            prizeLayout;

    public ListView choiceListView;
    public PayWayAdapter adapter;
    public MMCPayController payController;

    public TextView
            debugInfo,
            successProName,
            productName,
            timeTip,
            countTime,
            originalPrice,
            timeLimitPrice,
            productNumber,
            productMoney,
            couponPrice,
            finalPrice,
            prizeButton;

    public Button payButton;

    /**
     * Position in payParams, updated by the adapter's selection listener; startSelectedPay and
     * checkPendingPayment read the pay way at this position, so 0 means the first way left after
     * filtering.
     */
    public int selectedIndex = 0;
    /**
     * True when FallbackLauncher.getInitState returns anything but 0; set once in onCreate.
     */
    public boolean sdkReady = false;
    /**
     * Starts at 1003. Each payBy method sets 1004 on launch, then onPaySuccess sets 1001,
     * onPayError 1002 and onPayFailed 1003. The pay button starts a new payment only at 1003 or
     * 1002, returns the result at 1001 and does nothing at 1004.
     */
    public int resultCode = 1003;
    /**
     * Built in initData from the pay-way config, then passed with the three handlers to
     * filterAvailable; the adapter shows this list.
     */
    public List<MMCPayOnLineParams> payParams;
    /**
     * Assigned only by payByGmpay; the success, failure and error callbacks all hand it to
     * progressHelper.dismiss.
     */
    public ProgressDialog progressDialog;
    public ProgressHelper progressHelper;

    /**
     * Guards the countdown so a later showOrderInfo, for example after a coupon is picked and the
     * order is reloaded, keeps the running timer instead of starting a second one.
     */
    public boolean countTimeStarted = false;
    public CountDownTimer countDownTimer;
    /**
     * Read from the arguments in onCreate; later changed by applyServiceContent, the coupon
     * screen's result and OrderIdCallback, and written back on state save and in setResultIntent.
     */
    public PayIntentParams intentParams;

    // pay sdk
    public AlipayHandler alipayHandler;
    public WechatPayHandler wechatPayHandler;
    public UnionPayHandler unionPayHandler;

    /**
     * Used both for the coupon screen request and the READ_PHONE_STATE permission request;
     * onActivityResult branches on the result code, while handlePermissionResult checks this
     * value.
     */
    public static int REQUEST_CODE = 10000;
    /**
     * Chosen coupon's display name from the coupon screen, shown on the prize button by the
     * single-price layout.
     */
    public String prizeName;

    public static void finishFragment(MMCPayFragment fragment) {
        fragment.finishActivity();
    }

    /**
     * Closes the host activity only while the fragment is attached; each early exit in onCreate
     * goes through here.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Must run after onCreate has set intentParams, since it reads the prize settings. The prize
     * button is shown only when prizes are enabled and the user id, user info and product id are
     * all non-null. The detail panel starts visible and both money layouts start hidden;
     * showOrderInfo later reveals exactly one of them.
     */
    private void bindViews(View view) {
        choiceListView = view.findViewById(R.id.com_velviria_pay_choice_listview);
        proDetailLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_pro_detail);
        loadLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_load_layout);
        successLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_suc_layout);
        successProName = view.findViewById(R.id.com_velviria_pay_suc_pro_name);
        payButton = view.findViewById(R.id.com_velviria_pay_button);

        debugInfo = view.findViewById(R.id.com_velviria_pay_duct_debug_info);
        debugInfo.setVisibility(View.GONE);
        productName = view.findViewById(R.id.com_velviria_pay_duct_name);

        moneyLayout = (LinearLayout) view.findViewById(R.id.com_velviria_pay_duct_money_layout);
        productNumber = view.findViewById(R.id.com_velviria_pay_duct_number);
        productMoney = view.findViewById(R.id.com_velviria_pay_duct_money);
        prizeButton = view.findViewById(R.id.com_velviria_prize_button);

        moneyLayout2 = (RelativeLayout) view.findViewById(R.id.com_velviria_pay_duct_money_layout2);
        timeTip = view.findViewById(R.id.com_velviria_pay_tv_time_tip);
        countTime = view.findViewById(R.id.com_velviria_pay_tv_count_time);
        originalPrice = view.findViewById(R.id.com_velviria_pay_tv_original_price);
        timeLimitPrice = view.findViewById(R.id.com_velviria_pay_tv_time_limit_price);
        prizeLayout = view.findViewById(R.id.com_velviria_pay_prize_layout);
        couponPrice = view.findViewById(R.id.com_velviria_pay_tv_coupon_price);
        finalPrice = view.findViewById(R.id.com_velviria_pay_tv_final_price);

        if (intentParams.prizeEnabled && intentParams.userId != null && intentParams.userInfo != null && intentParams.productId != null) {
            prizeButton.setVisibility(View.VISIBLE);
        }

        proDetailLayout.setVisibility(View.VISIBLE);
        moneyLayout.setVisibility(View.GONE);
        moneyLayout2.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);

    }

    /**
     * 获取MMCPayFragment对象
     *
     * @param payIntentParams 支付参数
     * @return MMCPayFragment对象
     */
    public static MMCPayFragment newInstance(Intent payIntentParams) {
        // The whole Intent is stored under the key; onCreate reads it back and then reads the
        // PayIntentParams extra under the same key from inside it. A null Intent leaves the
        // fragment without arguments, so onCreate closes the activity.
        MMCPayFragment payFragment = new MMCPayFragment();
        Bundle bundle = new Bundle();
        if (payIntentParams != null) {
            bundle.putParcelable("com_velviria_pay_intent_params", payIntentParams);
            payFragment.setArguments(bundle);
        }
        return payFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of these four checks closes the activity and returns before payController is made,
        // which is why onCreateView and onDestroy test it for null.
        Bundle bundle = getArguments();
        if (bundle == null) {
            Logger.log(LOG_TAG, "getArguments参数不能为空");
            finishActivity();
            return;
        }

        Intent intent = bundle.getParcelable("com_velviria_pay_intent_params");
        if (intent == null) {
            Logger.log(LOG_TAG, "Intent 参数数据不能为空");
            finishActivity();
            return;
        }

        intentParams = intent.getParcelableExtra("com_velviria_pay_intent_params");
        if (intentParams == null) {
            Logger.log(LOG_TAG, "PayIntentParams 必须不能为空");
            finishActivity();
            return;
        }
        if (TextUtils.isEmpty(intentParams.productId)) {
            Logger.log(LOG_TAG, "ProductID不能为空");
            finishActivity();
            return;
        }

        // The controller has to exist before initPaySdks, because that method asks the controller
        // to build every handler.
        ActivityHelper.init(getActivity());
        sdkReady = FallbackLauncher.getInitState(getActivity()) != 0;
        payController = new MMCPayController(getActivity(), this);
        progressHelper = new ProgressHelper(getActivity());
        initPaySdks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreate returned early and finished the activity: no view, so nothing binds the missing params.
        if (payController == null) {
            return null;
        }
        // Inflated without a parent, so the layout's root layout parameters are not applied from
        // the container.
        View view = inflater.inflate(R.layout.com_velviria_pay_activity_main, null);
        return view;
    }


    /**
     * bindViews runs first because loadOrderInfo, called from initData, writes to debugInfo and
     * productName.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initListeners();
    }

    /**
     * loadOrderInfo only starts an asynchronous request, so the pay-way list is built before any
     * order info arrives; the handlers passed to filterAvailable were made by initPaySdks during
     * onCreate.
     */
    public void initData() {
        loadOrderInfo();
        payParams = MMCPayOnLineParams.loadFromConfig(getActivity(), intentParams.payWayConfig);
        payParams = MMCPayOnLineParams.filterAvailable(payParams, alipayHandler, wechatPayHandler, unionPayHandler);
    }

    public void initListeners() {
        // The adapter also serves as the list's item-click listener; its selection callback just
        // copies the index into selectedIndex.
        adapter = new PayWayAdapter(getActivity(), payParams);
        adapter.setSelectionListener(new PayWayAdapter.SelectionListener() {
            @Override
            public void onSelected(int index) {
                selectedIndex = index;
            }
        });
        choiceListView.setOnItemClickListener(adapter);
        choiceListView.setAdapter(adapter);
        ButtonClickListener listener = new ButtonClickListener();
        payButton.setOnClickListener(listener);
        prizeButton.setOnClickListener(listener);
    }

    /**
     * With an online order id, the result (1003 or 1002) is returned and the activity closes.
     * Otherwise the detail panel comes back with a pay-failed prompt, and the pay button, seeing
     * 1003 or 1002, can start another attempt.
     */
    public void onPayResultFinish() {

        if (!TextUtils.isEmpty(intentParams.onlineOrderId)) {
            setResultIntent();
            finishActivity();
        } else {
            proDetailLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);
            progressHelper.showPayFailed();
        }
    }

    public void showLoading() {
        proDetailLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Alipay and UnionPay are probed with Class.forName on an SDK class. WeChat relies on
     * createWechatPayHandler throwing ClassNotFoundException. A handler left null makes
     * startSelectedPay skip that way and is passed as null to filterAvailable. The order-id
     * listener is registered only when at least one handler exists.
     */
    public void initPaySdks() {
        if (intentParams.alipayEnabled) {
            try {
                // 访问SDK中的类，检查是否引入了支付宝SDK
                Class.forName("com.alipay.sdk.app.PayTask");
                alipayHandler = payController.createAlipayHandler(getActivity());
            } catch (ClassNotFoundException e) {
                alipayHandler = null;
                Logger.error(LOG_TAG, "没有引入支付宝支付的SDK\n" +
                        "compile 'com.alipay:msp:15.1.3:sdk'\n" +
                        "compile 'com.taobao:utdid:1.0.0'");
            }
        }

        if (intentParams.wechatEnabled) {
            try {
                wechatPayHandler = payController.createWechatPayHandler(getActivity());
            } catch (ClassNotFoundException e) {
                wechatPayHandler = null;
                Logger.error(LOG_TAG, "没有引入微信支付的SDK\n" +
                        "compile 'com.tencent:mmsdk:1.8'");
            }
        }

        if (intentParams.unionPayEnabled) {
            try {
                // 访问SDK中的类，检查是否引入了银联SDK
                Class.forName("com.unionpay.UPPayAssistEx");
                unionPayHandler = payController.createUnionPayHandler(getActivity());
            } catch (ClassNotFoundException e) {
                Logger.error(LOG_TAG, "没有引入银联支付的SDK\n" +
                        "compile 'com.union:biiiling:3.3.5'");
                unionPayHandler = null;
            }
        }

        if (alipayHandler != null || wechatPayHandler != null || unionPayHandler != null) {
            payController.setOrderIdListener(new OrderIdCallback());
        }
    }

    public void finishWithResult() {
        setResultIntent();
        finishActivity();
    }

    /**
     * Records the activity result from the current resultCode before returning false, so whatever
     * closes the screen next delivers it.
     */
    public boolean handleBack() {
        setResultIntent();
        return false;
    }

    /**
     * The flag set here is consumed by the next onResume through checkPendingPayment.
     */
    public void markPendingResume(){
        pendingResumeCheck = true;
    }

    /**
     * Sets 1001 and dismisses the dialog. Then it spends the chosen coupon without waiting for
     * that request, and returns the result and closes the activity.
     */
    @Override
    public void onPaySuccess(String order_id, String err_msg, MMCPayController.ServiceContent poster) {
        resultCode = 1001;
        progressHelper.showSuccess();
        progressHelper.dismiss(progressDialog);
        if (!TextUtils.isEmpty(intentParams.prizeId)) {
            consumePrize();
        }
        finishWithResult();
    }
    @Override
    public void onPayFailed(String order_id, String err_msg, MMCPayController.ServiceContent poster) {
        resultCode = 1003;
        progressHelper.dismiss(progressDialog);
        onPayResultFinish();
    }


    @Override
    public void onPayError(String order_id, String err_msg, MMCPayController.ServiceContent poster) {
        resultCode = 1002;
        progressHelper.dismiss(progressDialog);
        onPayResultFinish();
    }

    /**
     * Reads back the same key that onSaveInstanceState writes.
     */
    public void restoreParams(Bundle saveInstanceState) {
        intentParams = saveInstanceState.getParcelable("com_velviria_pay_intent_params");
    }

    /**
     * On retry the whole loadOrderInfo runs again, including its own progress dialog and debug
     * banner.
     */
    public final void retryOrderInfoCallback() {
        progressHelper.showRetry(new ProgressHelper.RetryCallback() {
            @Override
            public void onRetry() {
                loadOrderInfo();
            }
        });
    }

    public static void retryOrderInfoFromStatic(MMCPayFragment activity) {
        activity.retryOrderInfoCallback();
    }

    public boolean pendingResumeCheck = false;

    @Override
    public void onResume() {
        super.onResume();
        /*
         * 从外部返回此界面时，检查微信支付订单是否已完成
         */

        if (pendingResumeCheck) {
            checkPendingPayment();
        }
    }

    /**
     * The flag is cleared first, so each markPendingResume triggers at most one check. The order
     * is verified only when the selected way's type is "2" and resultCode is still 1004, meaning a
     * payment was launched and no callback has changed the code since.
     */
    public void checkPendingPayment() {
        pendingResumeCheck = false;
        if (payParams != null && payParams.size() > 0 && "2".equals(payParams.get(selectedIndex).type)) {
            if (resultCode == 1004) {
                checkWechatOrder();
            }
        }
    }

    /**
     * Needs orderSn, which OrderIdCallback fills in; without it nothing is sent. Only a successful
     * parsed result calls onPaySuccess. An error or a non-success result leaves resultCode at 1004
     * and the screen in its loading state. The fragment is passed with the request and is the same
     * object onDestroy passes to HttpClient.cancel.
     */
    public void checkWechatOrder() {
        if (TextUtils.isEmpty(intentParams.orderSn)) {
            return;
        }
        final ProgressDialog d = progressHelper.showProgress(R.string.com_velviria_pay_order_check);
        String url = PayApi.getCheckOrderUrl(intentParams.orderCheckType);
        Logger.log(LOG_TAG, "[WXPay] [Check] 微信支付校验订单URL : " + url);
        HttpRequest request = new HttpRequest.Builder(url)
                .retryPolicy(7000, 2, 1.0F)
                .method(1)
                .addParam("appkey", PayApi.getAppKey())
                .addParam("ordersn", intentParams.orderSn)
                .addParam("product_id", intentParams.productId)
                .addParam("service_id", intentParams.serviceId)
                .build();
        Logger.log(LOG_TAG, "订单号 : " + intentParams.orderSn);
        HttpClient.getInstance(getActivity()).enqueue(request, new HttpCallback<String>() {
            // Set by onError or onSuccess and read in onFinish.
            KeyBoardLauncher.Result result;

            @Override
            public void onError(HttpError error) {
                result = KeyBoardLauncher.failResult();
            }

            @Override
            public void onSuccess(String data) {
                result = KeyBoardLauncher.parseResult(data);
            }

            @Override
            public void onFinish() {
                progressHelper.dismiss(d);
                if (result.isSuccess()) {
                    onPaySuccess(intentParams.orderSn, null, intentParams.serviceContent);
                }
            }
        }, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("com_velviria_pay_intent_params", intentParams);
        super.onSaveInstanceState(outState);
    }

    /**
     * Wraps intentParams in a bundle under the shared key, so the caller sees any fields changed
     * during checkout; nothing is set once the fragment is detached.
     */
    public void setResultIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com_velviria_pay_intent_params", intentParams);
        intent.putExtras(bundle);
        if (getActivity() != null) {
            getActivity().setResult(resultCode, intent);
        }
    }

    /**
     * 发起支付
     */
    public class ButtonClickListener implements View.OnClickListener {
        /**
         * One listener serves both buttons, told apart by identity. At 1003 or 1002 the pay button
         * first checks the network. It then starts payment only when serviceId is non-empty, and
         * an empty one does nothing. At 1001 it returns the result, and any other code is ignored.
         * The prize button opens the coupon screen with the current parameters.
         */
        @Override
        public void onClick(View v) {
            if (v == payButton) {
                switch (resultCode) {
                    case 1003:
                    case 1002:
                        if (!NetworkUtils.isConnected(getActivity())) {
                            NetworkWarnDialog dialog = new NetworkWarnDialog(getActivity(), R.style.OMSMMCDialog);
                            dialog.show();
                        } else {
                            if (!TextUtils.isEmpty(intentParams.serviceId)) {
                                startSelectedPay();
                            }
                        }
                        break;
                    case 1001:
                        setResultIntent();
                        finishFragment(MMCPayFragment.this);
                        break;
                }
            } else if (v == prizeButton) {
                Intent intent = new Intent(getActivity(), MMCPrizeActivity.class);
                intent.putExtra("com_velviria_pay_intent_params", intentParams);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    /**
     * The resultCode parameter shadows the field. Result 10001 with data carries the coupon id and
     * name; the order is then reloaded so the discounted price shows. Every other result goes to
     * the controller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择优惠券后返回
        switch (resultCode) {
            case 10001:
                if (data == null) {
                    break;
                }
                intentParams.prizeId = data.getStringExtra("prize");
                prizeName = data.getStringExtra("prize_name");
                loadOrderInfo();
                break;
            default:
                payController.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Shows a debug banner when logging is on or the test server is used. It shows a given product
     * name at once, then picks the online or normal order URL by isOnlineOrder. Both callbacks do
     * nothing if the activity is finishing. Otherwise they dismiss the dialog, then either render
     * the order or offer a retry with a toast.
     */
    public void loadOrderInfo() {
        boolean debug = Logger.debug;
        boolean test = PayApi.isTestServer();
        if (debug || test) {
            debugInfo.setVisibility(View.VISIBLE);
            String serverInfo = "当前支付接口:" + (test ? "测试接口" : "正式接口");
            String logInfo = "当前应用Log状态L.debug:" + (debug ? "true" : "false");
            debugInfo.setText(
                    "此调试信息在正式环境会自动隐藏\n" +
                            serverInfo + "\n" +
                            logInfo
            );
        }

        if (!TextUtils.isEmpty(intentParams.productName)) {
            String name = getString(R.string.com_velviria_pay_act_product_name) + intentParams.productName;
            productName.setText(name);
        }

        final ProgressDialog dialog = progressHelper.showProgress(R.string.com_velviria_pay_order_info_request);

        String orderUrl = PayApi.getOrderInfoUrl();
        if (PayIntentParams.isOnlineOrder(intentParams)) {
            orderUrl = PayApi.getOnlineOrderInfoUrl();
        }

        OrderInfoApi.requestOrderInfo(getActivity(), orderUrl, intentParams, new OrderInfoApi.OrderInfoCallback() {
            @Override
            public void onSuccess(OrderInfoApi.OrderInfo info) {
                if (FallbackLauncher.isFinishing(getActivity())) {
                    return;
                }
                progressHelper.dismiss(dialog);
                showOrderInfo(info);
            }

            @Override
            public void onError(String errorMessage) {
                if (FallbackLauncher.isFinishing(getActivity())) {
                    return;
                }
                progressHelper.dismiss(dialog);
                retryOrderInfoFromStatic(MMCPayFragment.this);
                Toast.makeText(getActivity(), R.string.com_velviria_pay_retry_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showOrderInfoFromStatic(MMCPayFragment activity, OrderInfoApi.OrderInfo info) {
        activity.showOrderInfo(info);
    }

    /**
     * For online orders the service fields are first copied into intentParams. A non-empty
     * originalPrice selects the limited-time layout (mode 2), and an empty one selects the plain
     * quantity-and-money layout (mode 1).
     */
    public final void showOrderInfo(OrderInfoApi.OrderInfo basicOrderInfo) {
        if (PayIntentParams.isOnlineOrder(intentParams)) {
            applyServiceContent(basicOrderInfo);
        }
        //有原价时显示限时优惠布局
        int ordersMode;
        if (TextUtils.isEmpty(intentParams.originalPrice)) {
            ordersMode = 1;
        } else {
            ordersMode = 2;
        }

        String product = getString(R.string.com_velviria_pay_act_product_name);
        String number = getString(R.string.com_velviria_pay_act_product_num);
        String money = getString(R.string.com_velviria_pay_act_product_money);

        if (ordersMode == 2) {
            moneyLayout2.setVisibility(View.VISIBLE);

            String name = intentParams.useCustomProductName ?  (product + intentParams.productName) : (product + basicOrderInfo.productName);
            productName.setText(name);

            if (TextUtils.isEmpty(intentParams.couponPrice)) {
                prizeLayout.setVisibility(View.GONE);
            } else {
                prizeLayout.setVisibility(View.VISIBLE);
                couponPrice.setText(intentParams.couponPrice);
            }

            String originalStr = getString(R.string.com_velviria_pay_act_original_price, intentParams.originalPrice);
            originalPrice.setText(originalStr);
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // A "0" original price is hidden with INVISIBLE, so it still takes its space in the
            // layout.
            if ("0".equals(intentParams.originalPrice)) {
                originalPrice.setVisibility(View.INVISIBLE);
            }

            String timeLimitStr = getString(R.string.com_velviria_pay_act_time_limit_price, basicOrderInfo.price);
            timeLimitPrice.setText(Html.fromHtml(timeLimitStr));

            String finalPriceNum;
            // The discount is used only when both discountPrice and prizeId are non-empty; with
            // price "30" and discount "20", a chosen coupon gives 20 and no coupon gives 30.
            if (!TextUtils.isEmpty(basicOrderInfo.discountPrice) && !TextUtils.isEmpty(intentParams.prizeId)) {
                finalPriceNum = basicOrderInfo.discountPrice;
            } else {
                finalPriceNum = basicOrderInfo.price;
            }

            String finalPriceStr = getString(R.string.com_velviria_pay_act_final_price, finalPriceNum);
            finalPrice.setText(Html.fromHtml(finalPriceStr));

            // Boolean.parseBoolean is true only for "true" in any case, so any other config value
            // hides the timer views; the timer itself still runs.
            ConfigManager configManager = ConfigManager.getInstance();
            String showConfig = configManager.getString("show_mmc_pay_count_time", "true");
            boolean needShowTime = Boolean.parseBoolean(showConfig);
            if (!needShowTime) {
                timeTip.setVisibility(View.INVISIBLE);
                countTime.setVisibility(View.INVISIBLE);
            }
            if (!countTimeStarted) {
                countTimeStarted = true;
                // Minutes from config, default "15", so 1000 * 60 * 15 = 900000 ms ticking every
                // second. onTick passes whole seconds left, so 125000 ms passes 125. The value
                // must parse as an integer, or Integer.parseInt throws.
                String config_time = configManager.getString("mmc_pay_count_time", "15").trim();
                int time = Integer.parseInt(config_time);
                countDownTimer = new CountDownTimer(1000 * 60 * time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        countTime.setText(TimeUtils.formatSeconds((int) (millisUntilFinished / 1000)));
                    }

                    @Override
                    public void onFinish() {
                        countTime.setText("00:00");
                    }
                }.start();
            }

        } else {
            moneyLayout.setVisibility(View.VISIBLE);

            String name = intentParams.useCustomProductName ? (product + intentParams.productName) : (product + basicOrderInfo.productName);
            productName.setText(name);
            productNumber.setText(number + basicOrderInfo.productCount);

            // With hidePrice set, the money line is removed and no spans are built.
            if (intentParams.hidePrice) {
                productMoney.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder sb = new SpannableStringBuilder(money);
                // With a coupon and a discount: the struck-through original price, four spaces,
                // then the discount in orange at 25 dip. The prize button also takes the chosen
                // coupon name if there is one.
                if (!TextUtils.isEmpty(basicOrderInfo.discountPrice) && !TextUtils.isEmpty(intentParams.prizeId)) {
                    FallbackLauncher.appendSpans(sb, basicOrderInfo.price,
                            new StrikethroughSpan()
                    );
                    sb.append("    ");
                    FallbackLauncher.appendSpans(sb, basicOrderInfo.discountPrice,
                            new ForegroundColorSpan(0xFFFF6900),
                            new AbsoluteSizeSpan(25, true)
                    );
                    if (!TextUtils.isEmpty(prizeName)) {
                        prizeButton.setText("已选择：" + prizeName);
                        prizeButton.setTextColor(0xFFFF6900);
                    }
                } else {
                    FallbackLauncher.appendSpans(sb, basicOrderInfo.price,
                            new ForegroundColorSpan(0xFFFF6900),
                            new AbsoluteSizeSpan(25, true)
                    );
                }
                productMoney.setText(sb);
            }

        }
    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return super.dispatchKeyDown(keyCode, event);
    }

    // 启动支付
    public void startSelectedPay() {
        // The way's type string picks the flow: "2" WeChat, "3" UnionPay, "4" Gmpay, anything else
        // Alipay. A null handler skips the launch, yet showLoading still runs. Only the UnionPay
        // permission request returns before showLoading, and the payment then resumes in
        // handlePermissionResult. Any exception from the permission check falls through to
        // payByUnionpay.
        MMCPayOnLineParams methodName = payParams.get(selectedIndex);
        if (Logger.debug) {
            Toast.makeText(getActivity(), methodName.name, Toast.LENGTH_SHORT).show();
        }

        if (methodName.type.equals("2")) {
            if (wechatPayHandler != null) {
                payByWechat();
            }
        } else if (methodName.type.equals("3")) {
            if (unionPayHandler != null) {
                try {
                    // Marshmallow+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && intentParams.requestPhoneState) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                payByUnionpay();
            }
        }  else if (methodName.type.equals("4")) {
            payByGmpay();
        } else {
            if (alipayHandler != null) {
                payByAlipay();
            }
        }
        showLoading();
    }

    /**
     * Each payBy method sets 1004 and records a statistic. It then sets the static
     * MMCPayController.payFlow, which is shared by all instances, before calling startPay.
     */
    public void payByAlipay() {
        resultCode = 1004;
        PayWayStatistics.onAlipay(getActivity());

        MMCPayController.payFlow = MMCPayController.MMCPayFlow.ALIPAY;
        payController.startPay(getActivity(), intentParams);
    }

    public void payByGmpay(){
        resultCode = 1004;
        PayWayStatistics.onGmpay(getActivity());

        // Unlike the other flows, Gmpay shows a progress dialog kept in progressDialog so the
        // result callbacks can dismiss it, and it runs with no handler check.
        progressDialog = progressHelper.showProgress(R.string.com_velviria_pay_order_paying);
        MMCPayController.payFlow = MMCPayController.MMCPayFlow.GMPAY;
        payController.startPay(getActivity(), intentParams);
    }

    public void payByUnionpay(){
        resultCode = 1004;
        PayWayStatistics.onUnionPay(getActivity());

        MMCPayController.payFlow = MMCPayController.MMCPayFlow.UNIONPAY;
        payController.startPay(getActivity(), intentParams);
    }

    /**
     * 微信支付
     */

    public void payByWechat() {
        resultCode = 1004;
        PayWayStatistics.onWechatPay(getActivity());

        MMCPayController.payFlow = MMCPayController.MMCPayFlow.WECHAT;
        payController.startPay(getActivity(), intentParams);
    }

    public class OrderIdCallback implements MMCPayController.OrderIdListener {
        @Override
        public void onOrderIdSaved(String orderId, int payType) {
            // Saves the id through SdkInitializer under "last_order_id" and in
            // intentParams.orderSn, which checkWechatOrder needs before it can verify a WeChat
            // payment.
            SdkInitializer.putString(getActivity(), "last_order_id", orderId);
            intentParams.orderSn = orderId;
        }
    }

    /**
     * Releases the controller, stops the countdown and cancels requests passed with this fragment;
     * a fragment that quit in onCreate has no controller to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate may have returned before making the controller.
        if (payController != null) {
            payController.release();
        }
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        if (getActivity() != null) {
            HttpClient.getInstance(getActivity()).cancel(this);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Only the code used by startSelectedPay is handled. An empty grantResults array, as from a
     * cancelled request, counts as denied. Here payByUnionpay runs without showLoading.
     */
    public final void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                payByUnionpay();
            } else {
                progressHelper.showPermissionDenied();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 消耗优惠券
     */

    public final void consumePrize() {
        // The coupon is spent when payment succeeds. The outcome is only logged, and this request
        // is sent without the fragment as a tag, unlike checkWechatOrder.
        String url = PayApi.getConsumePrizeUrl();
        HttpRequest request = new HttpRequest.Builder(url)
                .retryPolicy(7000, 2, 1.0F)
                .method(1)
                .addParam("prizeid", intentParams.prizeId)
                .addParam("userid", intentParams.userId)
                .addParam("devicesn", DeviceUtils.getDeviceId(getActivity()))
                .addParam("type", 0).build();
        HttpClient.getInstance(getActivity()).send(request, new HttpCallback<String>() {
            @Override
            public void onError(HttpError error) {
                Logger.info("消耗优惠券失败：" + error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                Logger.info("消耗优惠券成功：" + data);
            }

            @Override
            public void onFinish() {
            }
        });
    }
    /**
     * 用订单信息补全支付参数，未设置服务内容时生成默认内容
     */
    public final void applyServiceContent(OrderInfoApi.OrderInfo basicOrderInfo) {
        // Overwrites serviceId, productKey and productName with the server's values. Default
        // service content is built only when the caller supplied none. A JSONException is only
        // printed, so the JSON may hold just the keys put before it.
        intentParams.serviceId = basicOrderInfo.serviceId;
        intentParams.productKey = basicOrderInfo.productKey;
        intentParams.productName = basicOrderInfo.productName;
        if (intentParams.serviceContent == null) {
            JSONObject info = new JSONObject();
            try {
                info.put("product_id", intentParams.productId);
                info.put("server_id", intentParams.serviceId);
                info.put("online_server_id", intentParams.onlineServerId);
                info.put("online_order_id", intentParams.onlineOrderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intentParams.serviceContent = new MMCPayController.ServiceContent(1, info.toString());
        }
    }
}
