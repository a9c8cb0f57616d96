/*
 * Shows one group lamp pack and lets the user buy it. onCreate reads the "groupPackId" extra,
 * wires the views, starts the particle animation and fetches the pack through LampApi. The fetched
 * GroupLampDetailData is kept in groupData, and bindData fills the header, background, detail
 * image, prices and effect labels from it. Tapping pay copies the pack's lamps into selectedItems
 * and passes the chosen LampDetailPay to the app callback. A successful payment result in
 * onActivityResult leads to buyGroupLamp, which posts the order and lamps, broadcasts
 * "qifumingdeng_update" and closes the screen.
 */
package com.talvavan.mingdeng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import com.google.gson.Gson;
import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.MDMainActivity;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.GroupLampDetailBean;
import com.talvavan.mingdeng.model.GroupLampDetailData;
import com.talvavan.mingdeng.model.LampDetailPay;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.util.LampApi;
import com.talvavan.mingdeng.util.PayResultHandler;
import com.talvavan.mingdeng.view.MdDetailGongXiaoLabelView;
import com.talvavan.mingdeng.view.MdDetailGxIntroduceView;
import com.talvavan.mingdeng.view.MdDetailPriceView;
import com.talvavan.mingdeng.view.ShapeFlowView;
import com.talvavan.mingdeng.view.VipJoinView;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.LoadingDialog;
import com.talvavan.pay.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import k6.CouponDialogHelper;
import k6.FlowShapeEntity;
import k6.GongXiaoDialog;
import k6.ShapeEntity;
import k6.VipDialogHelper;

import oms.mmc.util.PayStatusUtil;

import http.BeanResponseCallback;

import imageloader.ImageLoadListener;
import imageloader.ImageLoader;

import y8.LoginHelper;

import yg.AppInitializer;
import yg.ConfigManager;

public class GroupLampDetailActivity extends AppCompatActivity {

    /**
     * Pack id taken from the launching intent; loadGroupDetail sends no request when it is empty.
     */
    public String groupPackId;
    /**
     * Set only by a successful detail response, and read by the bind methods, checkPayState and
     * showGongXiaoDialog, so those depend on the fetch having finished.
     */
    public GroupLampDetailData groupData;
    public ImageView lampImageView, backgroundImageView;
    public MdDetailPriceView priceView;

    public ShapeFlowView shapeFlowView;

    /**
     * Filled by checkPayState just before paying and serialized by buyGroupLamp, which buys
     * nothing while this list is empty.
     */
    public List<Object> selectedItems = new ArrayList<>();

    /**
     * Cleared once the VIP dialog has been shown, so the next back press leaves the screen.
     */
    public boolean showBackDialog = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_group_detail_activity);

        groupPackId = getIntent().getStringExtra("groupPackId");
        if (TextUtils.isEmpty(groupPackId)) {
            finish();
        }

        initViews();

        loadGroupDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shapeFlowView != null) {
            shapeFlowView.release();
            shapeFlowView = null;
        }
    }

    private void initViews() {
        lampImageView = findViewById(R.id.qfmdDetailLampView);
        backgroundImageView = findViewById(R.id.qifu_qingdeng_bg_hua);
        priceView = findViewById(R.id.MdDetail_priceView);
        shapeFlowView = findViewById(R.id.qfmdDetailLiZi);

        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(this::onBackClicked);
        ((ImageView) findViewById(R.id.qfmdMainTopBg)).setBackgroundResource(R.drawable.qifu_main_top_bg2);
        findViewById(R.id.qfmdDetailPayButton).setOnClickListener(this::onPayClicked);

        ((VipJoinView) findViewById(R.id.vipjoinView)).setText("vip免费点亮90天 ");
        startShapeFlow();
    }

    /**
     * Builds 40 FlowShapeEntity objects, each given Math.random() * 60 (a value in [0, 60)) and
     * 0.5f. They are installed and the animation started only when the view already returned a
     * non-null entity list.
     */
    public final void startShapeFlow() {
        List<ShapeEntity> shapeEntity = shapeFlowView.getShapeEntity();
        if (shapeEntity != null) {
            shapeFlowView.getShapeEntity().clear();
        }

        List<ShapeEntity> entityList = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            entityList.add(new FlowShapeEntity(Math.random() * 60, 0.5f, shapeFlowView));
        }
        if (shapeEntity != null) {
            shapeFlowView.setShapeEntity(entityList);
            shapeFlowView.start();
        }
    }

    public final void onBackClicked(View view) {
        finish();
    }

    /**
     * Payment is started first; the two analytics events are logged after checkPayState returns.
     */
    public final void onPayClicked(View view) {
        checkPayState();
        AppInitializer.onEvent(getApplicationContext(), "明灯_灯_前往点灯：v1024_qfmd_qingdengge_diandeng_diandeng");
        AppInitializer.onEvent(this, "qfmd_qingdengge_diandeng_click", "点击组合灯购买按钮");
    }

    public final void onGongXiaoLabelClicked(View view) {
        scrollToIntroduce();
    }

    public final void showGongXiaoDialog(View view) {
        LampModel lampModel = new LampModel();
        // The effect dialog takes a LampModel, so the pack's profile, effect, description and
        // target are copied into a new one.
        lampModel.setProfile(groupData.getProfile());
        lampModel.setEffect(groupData.getEffect());
        lampModel.setDesc(groupData.getDesc());
        lampModel.setTarget(groupData.getTarget());

        GongXiaoDialog dialog = new GongXiaoDialog(this);
        dialog.setModel(lampModel);
        dialog.show();

        AppInitializer.onEvent(this, "qfmd_lamp_detail_gongxiao", "功效弹窗");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result paths reach buyGroupLamp: the success callback of PayResultHandler, and the
        // branch below that calls it with the order id from PayStatusUtil.
        PayResultHandler.handleResult(requestCode, resultCode, data, new PayResultHandler.PayResultListener() {
            @Override
            public void onSuccess(String orderExtra) {

                buyGroupLamp(orderExtra);
            }

            @Override
            public void onCancel() {
            }
        });
        // Applies only to request code 567 with non-null data; a missing "pay_status" reads as 0
        // and so never matches 4.
        if (requestCode == 567 && data != null) {
            int pay_status = data.getIntExtra("pay_status", 0);
            if (pay_status == 4) {
                PayStatusUtil.checkPayStatus(this, new PayStatusUtil.PayStatusListener() {
                    @Override
                    public void onPaySuccess(Context context, String orderId) {
                        buyGroupLamp(orderId);
                    }
                });
            }
        }
    }

    public final void checkPayState() {
        // With no price option selected, no payment starts and selectedItems keeps its old
        // contents.
        LampDetailPay pay = priceView.getCurrentSelectedPayInfo();
        if (pay == null) return;
        // The pack's lamps are what the purchase lights.
        selectedItems.clear();
        selectedItems.addAll(groupData.getLamps());
        AppContext.getInstance().getCallback().pay(this, pay);
    }

    /**
     * 购买组合灯
     */
    public final void buyGroupLamp(String orderExtra) {
        // Guards against a payment result that arrives before checkPayState has filled the list.
        if (selectedItems == null || selectedItems.size() == 0) {
            return;
        }
        // The coupon dialog is shown without waiting for it, and the purchase request below is
        // sent at once. A coupon picked later is stored in MDMainActivity's static coupon field
        // with pendingType 1.
        CouponDialogHelper.show(this, new CouponDialogHelper.CouponSelectListener() {
            @Override
            public void onSelect(CouponModel coupon) {
                MDMainActivity.pendingType = 1;
                MDMainActivity.coupon = coupon;

            }
        });
        // A logged-in user who is not VIP sets the shared pendingType to 2.
        if (LoginHelper.getInstance().isLogin() && !LoginHelper.getInstance().getUserInfo().isVip()) {
            MDMainActivity.pendingType = 2;
        }
        // The pack's lamps are sent as one JSON array string.
        String selectedJsonStr = new Gson().toJson(selectedItems);

        LoadingDialog loadingDialog = new LoadingDialog(this);
        // The loading dialog cannot be cancelled, so it stays up until onFinish dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        LampApi.buyGroupLamp(orderExtra, selectedJsonStr, new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
                Intent sendBroadcast = new Intent();
                sendBroadcast.setAction("qifumingdeng_update");
                sendBroadcast(sendBroadcast);

                finish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                Toast.makeText(GroupLampDetailActivity.this, R.string.md_buy_success, Toast.LENGTH_SHORT)
                     .show();

                // The app callback is told of the paid order only on a successful response.
                AppContext.getInstance().getCallback().onPaid(GroupLampDetailActivity.this, orderExtra);
            }
        });
    }

    public final void scrollToIntroduce() {
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.qfmd_nsvContent);
        View scrollView = findViewById(R.id.MdDetail_flDetailIntroduceLayout);
        // getTop() is measured inside the introduce layout's own parent, so this lands on it only
        // when that parent starts at the top of the scroll content.
        nestedScrollView.scrollTo(0, scrollView.getTop());
    }

    public final void loadGroupDetail() {
        if (TextUtils.isEmpty(groupPackId)) {
            return;
        }
        LampApi.getGroupLampDetail(groupPackId, new BeanResponseCallback<GroupLampDetailBean>() {
            @Override
            public void onSuccess(Response<GroupLampDetailBean> response) {
                // When the response has no data, groupData stays null and nothing is bound.
                groupData = response.body().getData();
                if (groupData != null) {
                    bindData();
                }
            }
        });
    }

    public final void loadBackground() {
        // When isHwChannel is true, a bundled drawable is used and the remote image is never loaded.
        if (AppContext.getInstance().isHwChannel()) {
            backgroundImageView.setImageResource(R.drawable.qifu_detail_bg_default_hw);
        } else if (!TextUtils.isEmpty(groupData.getBackground_image())) {
            // When the image fails to load, the view is left as it was.
            ImageLoader.getInstance().load(this, groupData.getBackground_image(), new ImageLoadListener() {

                @Override
                public void onLoadFailed() {
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    // The bitmap arrives asynchronously, so it is applied only while the activity
                    // is not finishing.
                    if (backgroundImageView != null && !GroupLampDetailActivity.this.isFinishing()) {
                        backgroundImageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Only the first four labels get a view; any more are ignored. When isHwChannel is true, the title's
     * effect button is hidden.
     */
    public final void setupLabelViews() {
        List<MdDetailGongXiaoLabelView> gongXiaoLabelViewList = new ArrayList<>();
        gongXiaoLabelViewList.add((MdDetailGongXiaoLabelView) findViewById(R.id.MdDetail_gxView1));
        gongXiaoLabelViewList.add((MdDetailGongXiaoLabelView) findViewById(R.id.MdDetail_gxView2));
        gongXiaoLabelViewList.add((MdDetailGongXiaoLabelView) findViewById(R.id.MdDetail_gxView3));
        gongXiaoLabelViewList.add((MdDetailGongXiaoLabelView) findViewById(R.id.MdDetail_gxView4));
        if (groupData.getLabel() != null) {
            // Every label view gets the same listener, which scrolls to the introduce section.
            View.OnClickListener listener = this::onGongXiaoLabelClicked;
            for (int i = 0; i < groupData.getLabel().size(); i++) {
                if (i < gongXiaoLabelViewList.size()) {
                    gongXiaoLabelViewList.get(i)
                                         .setupLabelInfo(groupData.getLabel()
                                                                  .get(i));
                    gongXiaoLabelViewList.get(i)
                                         .setOnClickListener(listener);
                }
            }
        }
        MdDetailGxIntroduceView introduceView = (MdDetailGxIntroduceView) findViewById(R.id.MdDetail_gxIntroduceView);
        introduceView.setupGroupLampData(groupData);
        TextView titleRightView = (TextView) findViewById(R.id.qfmdTitleRightView);
        if (AppContext.getInstance().isHwChannel()) {
            titleRightView.setVisibility(View.GONE);
        } else {
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setText(getString(R.string.md_gongxiao));
            titleRightView.setOnClickListener(this::showGongXiaoDialog);
        }
    }

    /**
     * Each bind step reads groupData, so this must run only after the detail response has set it.
     */
    public final void bindData() {
        if (groupData == null) {
            ToastUtils.show(this, "暂不支持该灯，请联系客服");
            return;
        }
        bindHeader();

        loadBackground();

        loadDetailImage();

        bindPays();

        setupLabelViews();
    }

    public final void bindHeader() {
        ImageLoader.getInstance()
                   .loadImage(this, groupData.getImage(), lampImageView, R.drawable.qifu_lamp_default);
        String name = groupData.getName();
        ((TextView) findViewById(R.id.qfmdTitleNameView)).setText(name);
        ((TextView) findViewById(R.id.qfmdDetailLampName)).setText(name);

        TextView tipView = (TextView) findViewById(R.id.qfmdDetailTip);
        // The tip resource is formatted with the pack name, and the span colors characters from
        // index 5 up to two before the end. For a 20-character tip, that is indices 5 to 17.
        // SPAN_INCLUSIVE_INCLUSIVE extends the color to text later inserted at either edge.
        String tip = getString(R.string.qfmd_tips_add_time, name);

        SpannableString spannableString = new SpannableString(tip);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fa3e23")),
                5,
                tip.length() - 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tipView.setText(spannableString);

    }

    public final void bindPays() {
        List<LampDetailPay> pays = groupData.getPays();
        // An empty or missing price list leaves the price view unconfigured.
        if (pays != null && !pays.isEmpty()) {
            priceView.setupPayInfo(pays);
        }
        // When VIP is disabled, the VIP prices and the VIP join banner are both hidden.
        if (!AppContext.getInstance()
                       .isVipEnable()) {
            priceView.hideVipPrices();
            ((VipJoinView) findViewById(R.id.vipjoinView)).setVisibility(View.GONE);
        }
    }

    public final void loadDetailImage() {
        ImageView imageView = findViewById(R.id.qfmd_detailImg);
        String imageUrl = groupData.getCommon_detail_image();
        // The image is shown only when common_detail_image is non-empty; otherwise it is hidden.
        if (groupData == null || TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ViewTreeObserver vto = imageView.getViewTreeObserver();
            // The view's width is known only after layout, so loading waits for the first global
            // layout pass.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int viewWidth = imageView.getWidth();
                    //获取宽高后便可要移除监听器，防止出现回调多次的问题
                    ImageLoader.getInstance().load(GroupLampDetailActivity.this, imageUrl, new ImageLoadListener() {
                        @Override
                        public void onLoadFailed() {
                        }

                        @Override
                        public void onLoaded(Bitmap bitmap) {

                            if (bitmap != null) {
                                int imageWidth = bitmap.getWidth();
                                int imageHeight = bitmap.getHeight();
                                // Height is scaled to keep the bitmap's aspect ratio at the view's
                                // width. For a 1080x2160 bitmap in a 720-pixel-wide view, scale is
                                // 1.5 and height is 1440.
                                float scale = imageWidth / (1.0f * viewWidth);
                                int height = (int) (imageHeight / scale);
                                ViewGroup.LayoutParams imgParams = imageView.getLayoutParams();
                                imgParams.height = height;


                                String log = "scale:" + scale + "  viewWidth:" + viewWidth;
                                imageView.setLayoutParams(imgParams);
                                imageView.setImageBitmap(bitmap);

                            }
                        }
                    });
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            });
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog texts come from ConfigManager, with these strings as fallbacks.
        String dialogTitle = ConfigManager.getInstance().getString(this, "mingdeng_vip_dialog_title", "点亮明灯，身心光明");
        String dialogMsg = ConfigManager.getInstance().getString(this, "mingdeng_vip_dialog_msg", "Vip免费点亮90天");
        String dialogPrice = ConfigManager.getInstance().getString(this, "mingdeng_vip_dialog_price", "会员明灯全场7折");
        // The first back press tries the VIP dialog. If VipDialogHelper.show returns false, or the
        // dialog was already shown, the normal back handling closes the screen.
        if (showBackDialog && VipDialogHelper.show(this, dialogTitle, dialogMsg, dialogPrice, "")) {
            showBackDialog = false;
        } else {
            super.onBackPressed();
        }
    }
}
