/*
 * Shows the user's own lamps, one row per MyLampModel: the wish text, the lamp name and picture
 * looked up in a separate catalogue list, and a status line based on the days left until the end
 * time. Rows that have not run out show the lit picture, two shared back-light animations, the
 * front light, the qfmdMyLampXin view and a particle effect. Expired rows show a grey default
 * picture and hide all of these. The catalogue, the owned list and optional deity-image text can
 * be replaced after construction. Tapping a row opens LampDetailActivity for that lamp and list
 * entry.
 */
package com.talvavan.mingdeng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.view.ShapeFlowView;

import java.util.ArrayList;
import java.util.List;

import k6.FlowShapeEntity;
import k6.ShapeEntity;

import imageloader.ImageLoader;
import yg.AppInitializer;

/**
 * 我的灯
 */
public class MyLampAdapter extends BaseQuickAdapter<MyLampModel, BaseViewHolder> {
    public Activity activity;
    /**
     * Kept apart from the adapter data. Only its size is used here, to check that deityImages
     * lines up with the rows.
     */
    public List<MyLampModel> myLamps;
    /**
     * Catalogue that convert searches by lamp id to find each owned lamp's name and image.
     */
    public List<LampModel> lamps;

    /**
     * Optional per-row text, indexed by adapter position. It is used only while its size equals
     * myLamps.size().
     */
    public List<String> deityImages;

    /**
     * Loaded once in the constructor and started on every lit row, so all rows share these two
     * Animation objects.
     */
    public Animation backLightAnimation1;
    public Animation backLightAnimation2;

    public MyLampAdapter(Activity context, @Nullable List<MyLampModel> data,
                         List<LampModel> lamps) {
        super(R.layout.qfmd_my_lamp_item, data);
        this.activity = context;
        this.lamps = lamps;
        this.myLamps = data;
        // Must run before any bind, since convert starts these animations without a null check.
        loadAnimations();
    }

    @Override
    public void convert(final BaseViewHolder helper, final MyLampModel item) {
        String blessing = activity.getString(R.string.md_yuanzhu);
        helper.setText(R.id.qfmdMyLampItemYuanZhu, blessing + item.getWish_bless());
        // end_time is a string of epoch seconds, and a non-numeric value makes parseLong throw.
        // The remaining milliseconds are divided down with long division, which truncates toward
        // zero. For example, 36 hours left gives 1, and 12 hours past the end (-43,200,000 ms)
        // gives 0, so that row still counts as not expired.
        long endTime = Long.parseLong(item.getEnd_time()) * 1000;
        long remainMillis = endTime - System.currentTimeMillis();
        long remainDays = remainMillis / 60 / 60 / 24 / 1000;
        String lampName = "";
        String lampImage = "";
        // Linear search. Catalogue entries with a null id are skipped, and with no match the name
        // and image stay empty strings.
        for (int i = 0; i < lamps.size(); i++) {
            if (lamps.get(i).getLamp_id() != null) {
                if (lamps.get(i).getLamp_id().equals(item.getLamp_id())) {
                    lampName = lamps.get(i).getName();
                    lampImage = lamps.get(i).getImage();
                    break;
                }
            }
        }
        helper.setText(R.id.qfmdMyLampItemLampName, lampName);
        final ImageView lampView = helper.getView(R.id.qfmdMyLampItemLampView);
        final ImageView backLightView1 = helper.getView(R.id.qfmdMyLampBackLight1);
        final ImageView backLightView2 = helper.getView(R.id.qfmdMyLampBackLight2);
        final ImageView xinView = helper.getView(R.id.qfmdMyLampXin);
        final ImageView frontLightView = helper.getView(R.id.qfmdMyLampFrontLight);
        // For more than 7 days, the first two characters and the last character use the normal
        // text colour and everything between them uses the status colour. For example, in a
        // 10-character string indexes 2 to 8 take the status colour. The formatted string must be
        // at least three characters long, or setSpan throws.
        if (remainDays > 7) {
            String statusStr = activity.getString(R.string.qfmd_my_lamp_item_tip2, remainDays);
            int statusColor = activity.getResources().getColor(R.color.my_lamp_item_status1);
            int textColor = getContext().getResources().getColor(R.color.my_lamp_item_text);
            SpannableString spannable = new SpannableString(statusStr);
            spannable.setSpan(new ForegroundColorSpan(textColor), 0, 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(statusColor), 2, statusStr.length() - 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(textColor), statusStr.length() - 1,
                    statusStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            helper.setText(R.id.qfmdMyLampItemLampStatus, spannable);
        } else {
            // 0 to 7 days shows a countdown message and a negative value shows the ended message,
            // both in the status colour.
            if (remainDays >= 0) {
                helper.setText(R.id.qfmdMyLampItemLampStatus,
                        activity.getString(R.string.qfmd_my_lamp_item_tip3, remainDays));
                helper.setTextColor(R.id.qfmdMyLampItemLampStatus,
                        activity.getResources().getColor(R.color.my_lamp_item_status1));
            } else {
                helper.setText(R.id.qfmdMyLampItemLampStatus,
                        activity.getString(R.string.qfmd_my_lamp_item_tip4));
                helper.setTextColor(R.id.qfmdMyLampItemLampStatus,
                        activity.getResources().getColor(R.color.my_lamp_item_status1));
            }
        }
        ShapeFlowView lZview = helper.getView(R.id.qfmdMyLampLiZi);
        // The lit state, also used when remainDays is exactly 0.
        if (remainDays >= 0) {
            ImageLoader.getInstance()
                    .loadImage(activity, lampImage, lampView, R.drawable.qifu_lamp_default);
            backLightView1.startAnimation(backLightAnimation1);
            backLightView2.startAnimation(backLightAnimation2);
            backLightView1.setVisibility(View.VISIBLE);
            backLightView2.setVisibility(View.VISIBLE);
            xinView.setVisibility(View.VISIBLE);
            frontLightView.setVisibility(View.VISIBLE);
            List<ShapeEntity> mmcShapeEntities = new ArrayList<>();
            // Seven particles are created on each bind, each with a random first argument in [0,
            // 13).
            for (int i = 0; i < 7; i++) {
                FlowShapeEntity entity = new FlowShapeEntity(Math.random() * 13, 0.5f, lZview);
                mmcShapeEntities.add(entity);
            }
            lZview.setShapeEntity(mmcShapeEntities);
            lZview.start();
            lZview.setVisibility(View.VISIBLE);
        } else {
            // An empty URL is passed, so ImageLoader gets no lamp picture and is given the grey
            // default drawable.
            ImageLoader.getInstance()
                    .loadImage(activity, "", lampView, R.drawable.qifu_lamp_hui_default);
            backLightView1.setVisibility(View.GONE);
            backLightView2.setVisibility(View.GONE);
            lZview.setVisibility(View.GONE);
            xinView.setVisibility(View.GONE);
            frontLightView.setVisibility(View.GONE);
        }
        helper.getView(R.id.ly_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the event, then opens the detail screen with both the lamp id and this
                // entry's list id.
                AppInitializer.onEvent(getContext(), "明灯_灯_点灯_添加灯油：v1024_mingdeng_tianjiadengyou");
                Intent intent = new Intent(activity, LampDetailActivity.class);
                intent.putExtra("lampId", item.getLamp_id());
                intent.putExtra("listId", item.getList_id());
                activity.startActivity(intent);
            }
        });
        // The Gongfeng view is hidden on every bind.
        helper.setVisible(R.id.qfmdMyLampItemGongfeng, false);
        // The size check prevents out-of-range access when deityImages and the owned list differ
        // in length. An empty entry clears the label; otherwise the text is prefixed with 供奉神像：.
        if (deityImages != null && deityImages.size() == myLamps.size()) {
            if (TextUtils.isEmpty(deityImages.get(helper.getAdapterPosition()))) {
                helper.setText(R.id.qfmdMyLampItemdaxian, "");
            } else {
                helper.setText(R.id.qfmdMyLampItemdaxian,
                        "供奉神像：" + deityImages.get(helper.getAdapterPosition()));
            }
        }
    }

    public final void loadAnimations() {
        backLightAnimation1 = AnimationUtils.loadAnimation(activity,
                R.anim.qfmd_zhuguang_back2);
        backLightAnimation2 = AnimationUtils.loadAnimation(activity,
                R.anim.qfmd_zhuguang_back4);
    }

    /**
     * Replaces both lookup lists and redraws all rows. The list held by the base adapter is not
     * replaced here.
     */
    public void updateLamps(List<MyLampModel> myLamps, List<LampModel> lamps) {
        this.myLamps = myLamps;
        this.lamps = lamps;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw. Rows show the new text the next time they are bound, for example after
     * updateLamps.
     */
    public void setDeityImages(List<String> deityImages) {
        this.deityImages = deityImages;
    }
}
