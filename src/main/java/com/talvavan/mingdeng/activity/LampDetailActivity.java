/*
 * Shows one lamp's detail page and takes the user through buying or renewing it. onCreate reads
 * the lamp and list ids from the Intent, builds the static views, then requests the lamp detail;
 * bindLampData fills every section from the first returned LampDetailData, branching on its
 * buy_status string. Payment starts in startPayment, and the result comes back through
 * onActivityResult, which calls startBuyFlow to register the purchase and then replace this page
 * with the wish page. The countdown Handler, the rotation animator and the particle view are
 * shared fields that onDestroy releases.
 */
package com.talvavan.mingdeng.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.MDMainActivity;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.LampDetailBean;
import com.talvavan.mingdeng.model.LampDetailData;
import com.talvavan.mingdeng.model.LampDetailLabel;
import com.talvavan.mingdeng.model.LampDetailPay;
import com.talvavan.mingdeng.model.LampDetailWish;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.util.LampApi;
import com.talvavan.mingdeng.util.PayResultHandler;
import com.talvavan.mingdeng.view.MdDetailGongXiaoLabelView;
import com.talvavan.mingdeng.view.MdDetailGxIntroduceView;
import com.talvavan.mingdeng.view.MdDetailPriceView;
import com.talvavan.mingdeng.view.ShapeFlowView;
import com.talvavan.mingdeng.view.VipJoinView;
import com.talvavan.pay.LoadingDialog;
import com.talvavan.pay.PayUtils;
import com.talvavan.pay.ToastUtils;
import com.talvavan.pay.model.CouponModel;
import com.velviria.core.share.MMCShareSDKUtil;
import com.velviria.core.share.model.MMCShareParams;
import com.umeng.analytics.MobclickAgent;

import imageloader.ImageLoadListener;
import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import y8.LoginHelper;

import lunar.LunarConverter;

import oms.mmc.numerology.Lunar;
import oms.mmc.util.PayStatusUtil;
import oms.mmc.util.SafeClickListener;

import org.json.JSONObject;

import yg.AppInitializer;
import yg.ConfigManager;

import http.BeanResponseCallback;

import k6.CommonDialog;
import k6.CouponDialogHelper;
import k6.FlowShapeEntity;
import k6.GongXiaoDialog;
import k6.ShapeEntity;
import k6.VipDialogHelper;

public class LampDetailActivity extends AppCompatActivity {

    /**
     * lampId and listId come from the launching Intent; listId may be null there and is then
     * generated in startPayment before payment, so later calls to buyLamp and to the wish pages
     * receive that generated id.
     */
    public String lampId, listId;

    /**
     * Null until the detail request succeeds; click handlers that read it are attached only from
     * inside bindLampData, so they run after it is set.
     */
    public LampDetailData lampData;

    public ImageView lampView, lightBgView;
    public MdDetailPriceView priceView;
    public ShapeFlowView flowView;

    public TextView endTimeView;
    /**
     * Sent as a string to buyLamp as the request time; this class never assigns it, so it goes out
     * as its default value.
     */
    public long requestTime;
    /**
     * handler and runnableTask exist only once setupCountdown finds a future end time; onDestroy
     * uses the same runnable to stop the repeating tick.
     */
    public Handler handler;
    public Runnable runnableTask;
    /**
     * Request code for the wish page opened by openWishPage; a matching RESULT_OK with data
     * triggers a reload of the detail in onActivityResult.
     */
    public final int requestCode = 100;
    public ObjectAnimator animtor;
    /**
     * Raw text of the count from getGongYiTimes; buildCertificateDialog draws one digit view per
     * character, so while it is still "" the dialog shows no digits.
     */
    public String amount = "";

    /**
     * Lets onBackPressed intercept the back press at most once to show the VIP dialog.
     */
    public boolean canShowVipDialog = true;

    /**
     * Shared by the back-light view and the plaque in bindMaster, so both open the same lamp
     * dialog and log the same event.
     */
    public View.OnClickListener lampClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showLampDialog();
            AppInitializer.onEvent(LampDetailActivity.this, "qfmd_lamp_detail_xinyuan", "点击：" + lampData.getName() + "心愿弹窗");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_lamp_detail_activity);

        // Both extras may be absent; a missing lampId makes loadLampDetail return without a
        // request, which leaves the page unbound.
        lampId = getIntent().getStringExtra("lampId");
        listId = getIntent().getStringExtra("listId");

        // Views are looked up before the request so the callbacks that arrive later can write into
        // them.
        initViews();

        loadLampDetail();
    }

    private void initViews() {
        lampView = (ImageView) findViewById(R.id.qfmdDetailLampView);
        lightBgView = findViewById(R.id.qifu_qingdeng_bg_hua);

        priceView = (MdDetailPriceView) findViewById(R.id.MdDetail_priceView);

        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(this::onBackClicked);

        findViewById(R.id.qfmdMainTopBg).setBackgroundResource(R.drawable.qifu_main_top_bg2);

        flowView = (ShapeFlowView) findViewById(R.id.qfmdDetailLiZi);
        endTimeView = (TextView) findViewById(R.id.qfmd_end_tv);

        findViewById(R.id.qfmdDetailPayButton).setOnClickListener(this::onBuyClicked);

        // initShapes needs flowView, so it must run after flowView is assigned above.
        initShapes();

        VipJoinView vipJoinView = findViewById(R.id.vipjoinView);
        // Default text for the VIP banner; bindPayInfo hides the banner afterwards when VIP is not
        // enabled.
        vipJoinView.setText("vip免费点亮90天 ");

    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Logs the click, starts payment for the price option selected in priceView, then logs a
     * second analytics event.
     */
    private void onBuyClicked(View view) {
        AppInitializer.onEvent(getApplicationContext(), "明灯_灯_前往点灯：v1024_qfmd_qingdengge_diandeng_diandeng");
        startPayment();
        MobclickAgent.onEvent(this, "qfmd_qingdengge_diandeng_click", "点击购买按钮");
    }

    private void onLabelClicked(View view) {
        scrollToIntroduce();
    }

    /**
     * Copies profile, effect, description and target from the loaded lamp into a LampModel, which
     * is what this dialog constructor's setter takes.
     */
    private void onGongXiaoClicked(View view) {
        LampModel lampModel = new LampModel();
        lampModel.setProfile(lampData.getProfile());
        lampModel.setEffect(lampData.getEffect());
        lampModel.setDesc(lampData.getDesc());
        lampModel.setTarget(lampData.getTarget());

        GongXiaoDialog msgComponent = new GongXiaoDialog(LampDetailActivity.this);
        msgComponent.setModel(lampModel);
        msgComponent.show();
        AppInitializer.onEvent(this, "qfmd_lamp_detail_gongxiao", "点击：" + lampData.getName() + "功效弹窗");
    }

    /**
     * Jumps the scroll view straight to the introduce block's top offset, without smooth
     * scrolling.
     */
    private void scrollToIntroduce() {
        NestedScrollView scrollView = findViewById(R.id.qfmd_nsvContent);
        scrollView.scrollTo(0, findViewById(R.id.MdDetail_flDetailIntroduceLayout).getTop());
    }

    private void loadLampDetail() {
        if (TextUtils.isEmpty(lampId))
            return;
        // Only the first element of the returned list is used; a null or empty list leaves the
        // page unbound and shows no message.
        LampApi.getLampDetail(lampId, listId, new BeanResponseCallback<LampDetailBean>() {
            @Override
            public void onSuccess(Response<LampDetailBean> response) {
                // The count is requested on every successful detail load, before the lamp data is
                // assigned.
                fetchAmount();
                List<LampDetailData> lampDetailData = response.body().getData();
                if (lampDetailData != null && lampDetailData.size() > 0) {
                    lampData = lampDetailData.get(0);
                    bindLampData();
                }
            }
        });
    }

    private void fetchAmount() {
        LampApi.getGongYiTimes(this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    amount = jsonObject.getString("amount");
                    // The certificate icon is only shown for lamp id "22"; for other lamps the
                    // response only updates amount.
                    if ("22".equals(lampId)) {
                        ImageView certificateView = findViewById(R.id.iv_zhengshu);
                        certificateView.setVisibility(View.VISIBLE);

                        // Computed from lampData at the moment the count arrives, and true only
                        // when buy_status is exactly the empty string; lampData still being null
                        // gives false.
                        boolean isQianfu = lampData != null && "".equals(lampData.getBuy_status());

                        if (!isQianfu) {
                            // When isQianfu is false the icon gets the plan drawable and its click
                            // opens a configured URL; when true it keeps its layout image and
                            // opens the certificate dialog.
                            certificateView.setBackgroundResource(R.drawable.qfmd_gongyijihua_icon);
                        }
                        certificateView.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                if (isQianfu) {

                                    AppInitializer.onEvent(LampDetailActivity.this, "gongyideng_zhengshu", "公益灯点击证书");
                                    buildCertificateDialog();
                                } else {
                                    AppInitializer.onEvent(LampDetailActivity.this, "gongyijihua_click", "公益计划点击");
                                    // The URL is read from remote config, falling back to the
                                    // literal given here.
                                    String url = ConfigManager.getInstance().getString(LampDetailActivity.this, "qfmd_gongyijihua_url", "https://ssl.gongyi.qq.com/m/weixin/detail.htm?et=dtlfx&pid=214473&from=groupmessage");
                                    AppContext.getInstance().getCallback().openUrl(LampDetailActivity.this, url);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A body that is not JSON or has no "amount" key leaves amount and the icon
                    // unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills every section from lampData; buy_status is read once so labels and the master block
     * branch on the same value.
     */
    private void bindLampData() {
        if (lampData == null) {
            ToastUtils.show(this, "暂不支持该灯，请联系客服");
            return;
        }
        String buyStatus = lampData.getBuy_status();

        bindHeader();
        loadBackground();
        bindLightEffect();
        bindDetailImage();

        bindPayInfo();
        bindEffectLabels(buyStatus);
        setupCountdown();
        bindMaster(buyStatus);
    }

    private void bindHeader() {
        ImageLoader.getInstance().loadImage(this, lampData.getImage(), lampView, R.drawable.qifu_lamp_default);
        String name = lampData.getName();
        ((TextView) findViewById(R.id.qfmdTitleNameView)).setText(name);
        ((TextView) findViewById(R.id.qfmdDetailLampName)).setText(name);

        TextView tipView = (TextView) findViewById(R.id.qfmdDetailTip);
        String tip = getString(R.string.qfmd_tips_add_time, name);
        SpannableString ss = new SpannableString(tip);
        // Colors from index 5 up to two characters before the end, so the formatted string must be
        // longer than 7 characters or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fa3e23")), 5, tip.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipView.setText(ss);
    }

    private void bindPayInfo() {
        List<LampDetailPay> pays = lampData.getPays();
        // Price options are only set when the list is non-empty; otherwise priceView keeps
        // whatever it had.
        if (pays != null && !pays.isEmpty()) {
            priceView.setupPayInfo(pays);
        }
        // When VIP is off, the VIP prices and the VIP banner are both hidden.
        if (!AppContext.getInstance().isVipEnable()) {
            priceView.hideVipPrices();
            VipJoinView vipJoinView = findViewById(R.id.vipjoinView);
            vipJoinView.setVisibility(View.GONE);
        }
    }

    private void bindDetailImage() {
        ImageView detailImage = findViewById(R.id.qfmd_detailImg);
        String commonDetailImage = lampData.getCommon_detail_image();
        // A non-empty common image makes the view visible and defers loading until layout, because
        // the load needs the view's measured width.
        if (lampData != null && !TextUtils.isEmpty(commonDetailImage)) {
            detailImage.setVisibility(View.VISIBLE);
            detailImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The width is captured once; the listener removes itself below, so the image
                    // is fetched only on the first layout pass.
                    final int width = detailImage.getWidth();
                    ImageLoader.getInstance().load(LampDetailActivity.this, commonDetailImage, new ImageLoadListener() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (bitmap != null) {
                                // Scales height by the same ratio as width to keep the aspect
                                // ratio; e.g. a 540x800 bitmap in a 1080-wide view gives s = 0.5
                                // and a height of 1600.
                                float s = bitmap.getWidth() / (width * 1.0f);
                                int layoutHeight = (int) (bitmap.getHeight() / s);
                                ViewGroup.LayoutParams layoutParams = detailImage.getLayoutParams();
                                layoutParams.height = layoutHeight;
                                detailImage.setLayoutParams(layoutParams);
                                detailImage.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                    // Removed right after the load is queued so later layout passes, including the
                    // one caused by the height change, do not start another load.
                    detailImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            detailImage.setVisibility(View.GONE);
        }
    }

    /**
     * Lamp "22" always gets the default local background and the Huawei-channel check gives
     * another local one; only otherwise is the remote background_image loaded, and an empty URL
     * leaves the current image.
     */
    private void loadBackground() {

        if ("22".equals(lampData.getLamp_id())) {
            lightBgView.setImageResource(R.drawable.qifu_detail_bg_default);
        } else {
            if (AppContext.getInstance().isHwChannel()) {
                lightBgView.setImageResource(R.drawable.qifu_detail_bg_default_hw);
            } else {
                if (!TextUtils.isEmpty(lampData.getBackground_image())) {
                    ImageLoader.getInstance().load(this, lampData.getBackground_image(), new ImageLoadListener() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            // The bitmap arrives asynchronously, so it is only applied while the
                            // activity is not finishing.
                            if (lightBgView != null && !isFinishing()) {
                                lightBgView.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                }
            }
        }
    }

    /**
     * A non-empty light effect URL shows the view and starts its rotation at once, before the
     * bitmap arrives; an empty URL hides the view and no animator is created.
     */
    public final void bindLightEffect() {
        ImageView imageView = (ImageView) findViewById(R.id.qfmdDetailLampBackLight1);
        if (!TextUtils.isEmpty(lampData.getLight_effect_image())) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(LampDetailActivity.this, lampData.getLight_effect_image(), new ImageLoadListener() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (bitmap != null && !isFinishing()) {
                        imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
            startRotation(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Up to four label slots; labels past the fourth are ignored, and slots without a label keep
     * their layout state.
     */
    public final void bindEffectLabels(String buyStatus) {
        List<MdDetailGongXiaoLabelView> views = new ArrayList<>();

        views.add((MdDetailGongXiaoLabelView) findViewById(R.id.MdDetail_gxView1));
        views.add((MdDetailGongXiaoLabelView) findViewById(R.id.MdDetail_gxView2));
        views.add((MdDetailGongXiaoLabelView) findViewById(R.id.MdDetail_gxView3));
        views.add((MdDetailGongXiaoLabelView) findViewById(R.id.MdDetail_gxView4));

        // Labels are filled only for buy_status "0" or "-1"; any other value, including null,
        // hides all four slots.
        if ("0".equals(buyStatus) || "-1".equals(buyStatus)) {
            if (lampData.getLabel() != null) {
                // Each filled label scrolls the page to the introduce block when tapped.
                View.OnClickListener listener = this::onLabelClicked;
                for (int i = 0; i < lampData.getLabel().size(); i++) {
                    if (i < views.size()) {
                        views.get(i).setupLabelInfo((LampDetailLabel) lampData.getLabel().get(i));
                        views.get(i).setOnClickListener(listener);
                    }
                }
            }
        } else {
            for (MdDetailGongXiaoLabelView view : views) {
                view.setVisibility(View.GONE);
            }
        }

        MdDetailGxIntroduceView introduceView = findViewById(R.id.MdDetail_gxIntroduceView);
        // The introduce view gets the whole lamp data regardless of buy status.
        introduceView.setupLampData(lampData);

        TextView tvRight = findViewById(R.id.qfmdTitleRightView);
        // On the Huawei channel the title's right-hand effects button is hidden; elsewhere it
        // opens the effects dialog.
        if (AppContext.getInstance().isHwChannel()) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getString(R.string.md_gongxiao));
            tvRight.setOnClickListener(this::onGongXiaoClicked);
        }
    }

    /**
     * Replaces the particle list with 40 new entities, each with a random first argument in [0,
     * 60) and 0.5f as the second.
     */
    private void initShapes() {
        List<ShapeEntity> shapeEntitys = flowView.getShapeEntity();

        // The old list is cleared in place first; when the view returns no list, the new entities
        // are neither set nor started.
        if (shapeEntitys != null) {
            flowView.getShapeEntity().clear();
        }

        List<ShapeEntity> shapeEntityList = new ArrayList<>();
        int count = 40;
        for (int i = 0; i < count; i++) {
            ShapeEntity shapeEntity = new FlowShapeEntity((Math.random() * 60), 0.5f, flowView);
            shapeEntityList.add(shapeEntity);
        }

        if (shapeEntitys != null) {
            flowView.setShapeEntity(shapeEntityList);
            flowView.start();
        }
    }

    /**
     * end_time is in seconds, compared with the current time divided by 1000; the countdown
     * appears only when it is still in the future and at least one price option exists.
     */
    public final void setupCountdown() {
        long endTime = lampData.getEnd_time() != null ? lampData.getEnd_time() : -1;
        if (endTime > 0 && lampData.getPays() != null && (endTime - (System.currentTimeMillis() / 1000) > 0) && lampData.getPays().size() > 0) {
            findViewById(R.id.rl_time).setVisibility(View.VISIBLE);
            handler = new Handler();
            runnableTask = () -> tickCountdown(endTime);
            // A zero delay makes the first tick run on the next message loop pass, after which
            // tickCountdown reposts itself every second.
            handler.postDelayed(runnableTask, 0);
        }
    }

    /**
     * Updates the text, then schedules the same runnable again in 1000 ms; the loop stops only
     * when onDestroy removes the callback.
     */
    public final void tickCountdown(long endTime) {
        updateCountdown(endTime);
        handler.postDelayed(runnableTask, 1000);
    }

    /**
     * Once the end time passes, remain is not positive and the text stops changing, though
     * tickCountdown keeps rescheduling.
     */
    public final void updateCountdown(long endTime) {
        long remain = endTime * 1000 - System.currentTimeMillis();
        if (remain > 0) {
            // Splits remaining milliseconds into whole units; e.g. remain = 90061000 gives day 1,
            // hour 25 - 24 = 1, minute 1501 - 1440 - 60 = 1, second 90061 - 86400 - 3600 - 60 = 1.
            long day = remain / (1000 * 60 * 60 * 24);
            long hour = (remain / (1000 * 60 * 60)) - day * 24;
            long minute = (remain / (1000 * 60)) - day * 24 * 60 - hour * 60;
            long second = (remain / (1000)) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
            // The five-character prefix puts the day digits at index 5; with day = 1 the text is
            // prefix + "1天 01 : 01 : 01", so hours sit at 8-9, minutes at 13-14, seconds at 18-19.
            String text = "距结束还有" + day + "天 " + twoDigits(hour) + " : " + twoDigits(minute) + " : " + twoDigits(second);

            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Bold and yellow cover just the day digits, 5 to 5 plus their length.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 5, 5 + String.valueOf(day).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f8cd53")), 5, 5 + String.valueOf(day).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // Each offset adds the day digits' length so the two-character boxes stay on hours,
            // minutes and seconds however many digits the day count has.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#a03833")), 7 + String.valueOf(day).length(), 9 + String.valueOf(day).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new BackgroundColorSpan(Color.parseColor("#f8cd53")), 7 + String.valueOf(day).length(), 9 + String.valueOf(day).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#a03833")), 12 + String.valueOf(day).length(), 14 + String.valueOf(day).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new BackgroundColorSpan(Color.parseColor("#f8cd53")), 12 + String.valueOf(day).length(), 14 + String.valueOf(day).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#a03833")), 17 + String.valueOf(day).length(), 19 + String.valueOf(day).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new BackgroundColorSpan(Color.parseColor("#f8cd53")), 17 + String.valueOf(day).length(), 19 + String.valueOf(day).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            endTimeView.setText(builder);
        }
    }

    /**
     * Pads single digits with a leading zero, e.g. 5 gives "05" and 12 stays "12".
     */
    public final String twoDigits(long value) {
        return value > 9 ? String.valueOf(value) : "0" + String.valueOf(value);
    }

    public void startPayment() {
        // Nothing happens until a price option is selected.
        if (priceView.getCurrentSelectedPayInfo() == null) return;

        priceView.getCurrentSelectedIndex();
        if (TextUtils.isEmpty(listId)) {
            // Builds "MD", a time string from PayUtils, then a random int in 10000..99999, since
            // (random * 9 + 1) * 10000 lies in [10000, 100000).
            listId = "MD" + PayUtils.formatTime(System.currentTimeMillis()) + (int) ((Math.random() * 9 + 1) * 10000);
        }
        // Payment is handed to the app callback; its result comes back through onActivityResult.
        AppContext.getInstance().getCallback().pay(this, priceView.getCurrentSelectedPayInfo());
    }

    /**
     * Runs after a successful payment: shows the coupon dialog, marks pending work on
     * MDMainActivity's static fields, then registers the purchase for the paying channel.
     */
    public final void startBuyFlow(final String channel) {
        CouponDialogHelper.show(this, new CouponDialogHelper.CouponSelectListener() {
            @Override
            public void onSelect(CouponModel data) {
                // pendingType and coupon are static on MDMainActivity, so they outlive this
                // activity for that class to read.
                MDMainActivity.pendingType = 1;
                MDMainActivity.coupon = data;
            }
        });

        if (LoginHelper.getInstance().isLogin() && !LoginHelper.getInstance().getUserInfo().isVip()) {
            // Logged-in non-VIP users set the same static pendingType to 2.
            MDMainActivity.pendingType = 2;
        }

        final LoadingDialog loadingDialog = new LoadingDialog(this);
        // Made non-cancelable so the user cannot leave while the purchase request is in flight.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The flag sent to buyLamp, !isQianfu, is true only when buy_status is exactly "0".
        boolean isQianfu = !"0".equals(lampData.getBuy_status());

        LampApi.buyLamp(channel, lampData.getLamp_id(), listId, String.valueOf(requestTime), !isQianfu, new StringCallback() {
            @Override
            public void onFinish() {
                // This runs when the request ends, so the broadcast, the wish page and finish()
                // happen whatever the outcome; only the toast and onPaid are tied to onSuccess.
                super.onFinish();
                loadingDialog.dismiss();

                Intent broadcast = new Intent();
                // Broadcast with action "qifumingdeng_update" so that other screens can refresh
                // their lamp lists.
                broadcast.setAction("qifumingdeng_update");
                sendBroadcast(broadcast);

                Intent intent;
                // Lamp "22" goes to GongYiWishActivity and every other lamp to WishActivity, both
                // given listId and needDaoLiang = true.
                if (lampData.getLamp_id().equals("22")) {
                    intent = new Intent(LampDetailActivity.this, GongYiWishActivity.class);
                } else {
                    intent = new Intent(LampDetailActivity.this, WishActivity.class);
                }
                intent.putExtra("listId", listId);
                intent.putExtra("needDaoLiang", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                Toast.makeText(LampDetailActivity.this, getString(R.string.md_buy_success), Toast.LENGTH_SHORT).show();
                AppContext.getInstance().getCallback().onPaid(LampDetailActivity.this, channel);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Title, message and button text come from remote config, with the literals here as
        // defaults.
        String dialogTitle = ConfigManager.getInstance().getString(this, "mingdeng_vip_dialog_title", "点亮明灯，身心光明");
        String dialogMsg = ConfigManager.getInstance().getString(this, "mingdeng_vip_dialog_msg", "Vip免费点亮90天");
        String dialogBtnMsg = ConfigManager.getInstance().getString(this, "mingdeng_vip_dialog_price", "会员明灯全场7折");
        // The first back press shows the VIP dialog when the helper reports it was shown; the flag
        // then lets the next press close the page. If the helper returns false, the page closes
        // right away.
        if (canShowVipDialog && VipDialogHelper.show(this, dialogTitle, dialogMsg, dialogBtnMsg, "")) {
            canShowVipDialog = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three result checks are independent, so one result can match more than one of them.
        PayResultHandler.handleResult(requestCode, resultCode, data, new PayResultHandler.PayResultListener() {
            @Override
            public void onSuccess(String channel) {
                startBuyFlow(channel);
            }

            @Override
            public void onFailed() {
            }
        });

        // A result from the wish page opened with requestCode reloads the detail so the new wish
        // shows.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && null != data) {
            loadLampDetail();
        }

        // Request code 567 with pay_status 4 re-checks payment status, and a confirmed payment
        // starts the buy flow with the returned order id as its channel argument.
        if (requestCode == 567 && null != data && data.getIntExtra("pay_status", 0) == 4) {
            PayStatusUtil.checkPayStatus(LampDetailActivity.this, new PayStatusUtil.PayStatusListener() {
                @Override
                public void onPaySuccess(Context context, String orderId) {
                    startBuyFlow(orderId);
                }
            });
        }
    }

    public final void showLampDialog() {
        GongXiaoDialog gongxDialog = new GongXiaoDialog(LampDetailActivity.this, lampData);
        gongxDialog.show();
    }

    public final void startRotation(ImageView imageView) {
        // One full turn every 3000 ms at constant speed, repeated forever. A later call cancels
        // the previous animator before replacing the field.
        if (animtor != null) {
            animtor.cancel();
        }
        animtor = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        animtor.setDuration(3000);
        animtor.setRepeatMode(ValueAnimator.RESTART);
        animtor.setInterpolator(new LinearInterpolator());
        animtor.setRepeatCount(ValueAnimator.INFINITE);
        animtor.start();
    }

    /**
     * buy_status "0" hides the owner name, birthday and plaque; any other value shows them,
     * changes the pay button text and makes the back light and plaque open the lamp dialog.
     */
    public final void bindMaster(String buyStatus) {
        TextView master_name = (TextView) findViewById(R.id.tv_master_name);
        TextView master_time = (TextView) findViewById(R.id.tv_master_birthday);
        ImageView paiZi = (ImageView) findViewById(R.id.qfmdDetailPaiZi);
        if ("0".equals(buyStatus)) {
            master_name.setVisibility(View.GONE);
            master_time.setVisibility(View.GONE);
            paiZi.setVisibility(View.GONE);
        } else {
            master_name.setVisibility(View.VISIBLE);
            master_time.setVisibility(View.VISIBLE);
            paiZi.setVisibility(View.VISIBLE);

            ((Button) findViewById(R.id.qfmdDetailPayButton)).setText(R.string.md_tianjia_dengyou);

            findViewById(R.id.qfmdDetailLampBackLight).setOnClickListener(lampClick);
            paiZi.setOnClickListener(lampClick);

            LampDetailWish wish = lampData.getWish();

            if (wish != null) {
                // The name line stacks its parts with newlines; an empty blessing adds an edit
                // icon below the text and makes the line open the wish page.
                String groom_wish_bless = wish.getWish_bless();
                master_name.setText("缘主\n：\n" + groom_wish_bless);
                if (TextUtils.isEmpty(groom_wish_bless)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.qfmd_icon_edit_wish);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    master_name.setCompoundDrawables(null, null, null, drawable);
                    master_name.setOnClickListener(this::onEditWishClicked);
                } else {
                    // Clears the icon when a blessing exists.
                    master_name.setCompoundDrawables(null, null, null, null);
                }

                String groom_wish_birthday = wish.getWish_birthday();
                if (!TextUtils.isEmpty(groom_wish_birthday)) {
                    Calendar calendar = Calendar.getInstance();
                    // longer values are already milliseconds, shorter ones are seconds
                    if (String.valueOf(groom_wish_birthday).length() > 11) {
                        calendar.setTimeInMillis(Long.parseLong(groom_wish_birthday));
                    } else {
                        calendar.setTimeInMillis(Long.parseLong(groom_wish_birthday) * 1000);
                    }
                    // Converts the solar date to a lunar date string and appends the lunar time
                    // label for the hour of day.
                    String time = Lunar.getLunarDateString(this, LunarConverter.solarToLunar(calendar)).concat(Lunar.getLunarTimeStringZaowan(LampDetailActivity.this, calendar.get(Calendar.HOUR_OF_DAY), true));
                    master_time.setText(time);
                }
            }
        }
    }

    public final void onEditWishClicked(View view) {
        openWishPage();
    }

    /**
     * Chooses the wish page by lampId, matching startBuyFlow's choice, and waits for a result so
     * onActivityResult can reload.
     */
    public final void openWishPage() {
        Intent intent;
        if ("22".equals(lampId)) {
            intent = new Intent(LampDetailActivity.this, GongYiWishActivity.class);
        } else {
            intent = new Intent(LampDetailActivity.this, WishActivity.class);
        }

        intent.putExtra("listId", listId);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the certificate dialog from a layout: the avatar is loaded if the user is logged in,
     * the amount digits are laid out, and sharing captures the dialog view as a bitmap.
     */
    public final void buildCertificateDialog() {
        CommonDialog dialog = new CommonDialog(this);
        final View lamView = LayoutInflater.from(this).inflate(R.layout.qfmd_gongyi_dialog, null, false);
        ImageView ivHead = lamView.findViewById(R.id.iv_head);
        ImageView ivClose = lamView.findViewById(R.id.iv_close);

        if (LoginHelper.getInstance().isLogin() && !TextUtils.isEmpty(LoginHelper.getInstance().getUserInfo().getAvatar())) {
            ImageLoader.getInstance().loadUrlImageToRound(this, ivHead, LoginHelper.getInstance().getUserInfo().getAvatar(), 0);
        }

        lamView.findViewById(R.id.tv_share).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The close icon is hidden before the capture and shown again afterwards, so it
                // does not appear in the shared bitmap.
                ivClose.setVisibility(View.GONE);
                MMCShareSDKUtil.initSDK(LampDetailActivity.this);
                MMCShareParams params = new MMCShareParams();
                Bitmap bitmap = GongYiWishActivity.captureView(lamView);
                params.bitmap = bitmap;
                MMCShareSDKUtil.getInstance().showShareDialog(LampDetailActivity.this, params, null);
                ivClose.setVisibility(View.VISIBLE);
                AppInitializer.onEvent(LampDetailActivity.this, "gongyideng_share2", "详情页点击分享");
            }
        });
        ivClose.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout llNum = lamView.findViewById(R.id.ly_num);
        // Cleared first so each call rebuilds the digit row from scratch.
        llNum.removeAllViews();

        char[] chars = amount.toCharArray();

        // One item per character of amount, e.g. "1024" gives four boxes reading 1, 0, 2, 4.
        for (int i = 0; i < chars.length; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.qfmd_gongyi_num_item, null, false);
            TextView textView = item.findViewById(R.id.tv_num);
            textView.setText(chars[i] + "");
            llNum.addView(item);
        }
        dialog.setContentView(lamView);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the particle view, removes the pending countdown tick and cancels the rotation so
        // none of them keep running after the activity is gone.
        if (flowView != null) {
            flowView.release();
            flowView = null;
        }
        if (handler != null) {
            handler.removeCallbacks(runnableTask);
        }
        if (animtor != null && animtor.isRunning()) {
            animtor.cancel();
        }
    }
}
