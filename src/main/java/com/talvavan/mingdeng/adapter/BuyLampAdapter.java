/*
 * Binds list rows that each hold three lamp slots taken from one inner list. convert fills each
 * slot's name, image, flag icon or text mask and tap targets, then hides any slot whose lamp has
 * no id. Images go through loadImage. URLs ending in "gif" are loaded with Glide so the animation
 * loops, other URLs go to ImageLoader, and empty URLs or failed GIF loads show the default lamp
 * picture. Tapping a slot's button or image logs an event and opens LampDetailActivity with the
 * lamp id, but only for lamps that have an id.
 */
package com.talvavan.mingdeng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.model.LampModel;

import java.util.List;

import imageloader.ImageLoader;
import yg.AppInitializer;

/**
 * 点灯适配器
 */
public class BuyLampAdapter extends BaseQuickAdapter<List<LampModel>, BaseViewHolder> {
    /**
     * Host activity, used as the context for Glide, ImageLoader and analytics, and to start the
     * detail screen. loadImage does nothing for a non-empty URL when it is null or finishing.
     */
    public Activity activity;

    public BuyLampAdapter(Activity context, @Nullable List<List<LampModel>> data) {
        // Every row inflates the same three-slot layout. data is the list of rows, and each row is
        // an inner list of lamps.
        super(R.layout.qfmd_buy_lamp_item_new, data);
        this.activity = context;
    }

    @Override
    public void convert(BaseViewHolder helper, List<LampModel> item) {
        // Returns early when the adapter list is empty. The row is then read back from getData()
        // by layout position rather than taken from item, so the position must index into that
        // same list.
        if (getData().size() == 0) {
            return;
        }
        List<LampModel> data = getData().get(helper.getLayoutPosition());
        if (data == null) {
            return;
        }
        // Each row list must hold at least three lamps, because indexes 0 to 2 are read
        // unconditionally and a shorter row throws. Empty slots are expected as lamps with a null
        // id and are handled below.
        LampModel lamp1 = data.get(0);
        LampModel lamp2 = data.get(1);
        LampModel lamp3 = data.get(2);
        helper.setText(R.id.qfmdBuyLampName1, lamp1.getName());
        helper.setText(R.id.qfmdBuyLampName2, lamp2.getName());
        helper.setText(R.id.qfmdBuyLampName3, lamp3.getName());
        loadImage(lamp1.getImage(), helper.getView(R.id.qfmdBuyLampImage1));
        loadImage(lamp2.getImage(), helper.getView(R.id.qfmdBuyLampImage2));
        loadImage(lamp3.getImage(), helper.getView(R.id.qfmdBuyLampImage3));
        // bindFlag runs before the visibility checks below, so if a slot has no id, any mask that
        // bindFlag showed is then forced invisible.
        this.bindFlag(lamp1, helper.getView(R.id.qfmdBuyLampMask1), helper.getView(R.id.ivQfmdBuyLampFlag1));
        this.bindFlag(lamp2, helper.getView(R.id.qfmdBuyLampMask2), helper.getView(R.id.ivQfmdBuyLampFlag2));
        this.bindFlag(lamp3, helper.getView(R.id.qfmdBuyLampMask3), helper.getView(R.id.ivQfmdBuyLampFlag3));
        setCommitClickListener(helper.getView(R.id.qfmdBuyLampCommit1), lamp1);
        setCommitClickListener(helper.getView(R.id.qfmdBuyLampCommit2), lamp2);
        setCommitClickListener(helper.getView(R.id.qfmdBuyLampCommit3), lamp3);

//        给图片添加点击事件
        setCommitClickListener(helper.getView(R.id.qfmdBuyLampImage1), lamp1);
        setCommitClickListener(helper.getView(R.id.qfmdBuyLampImage2), lamp2);
        setCommitClickListener(helper.getView(R.id.qfmdBuyLampImage3), lamp3);

        // A null lamp id marks an empty slot. Its button, image, name and mask become INVISIBLE
        // rather than GONE, so the slot keeps its space and the other slots stay in their columns.
        // Filled slots leave the mask as bindFlag set it.
        if (lamp1.getLamp_id() == null) {
            helper.getView(R.id.qfmdBuyLampCommit1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampImage1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampName1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampMask1).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.qfmdBuyLampCommit1).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampImage1).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampName1).setVisibility(View.VISIBLE);
        }
        if (lamp2.getLamp_id() == null) {
            helper.getView(R.id.qfmdBuyLampCommit2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampImage2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampName2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampMask2).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.qfmdBuyLampCommit2).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampImage2).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampName2).setVisibility(View.VISIBLE);
        }
        if (lamp3.getLamp_id() == null) {
            helper.getView(R.id.qfmdBuyLampCommit3).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampImage3).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampName3).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampMask3).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.qfmdBuyLampCommit3).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampImage3).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampName3).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置点亮按钮点击事件
     *
     * @param lamp 跳转的灯
     */
    public final void setCommitClickListener(View commit2, LampModel lamp) {
        // A new listener replaces the previous one on every bind, so a recycled view opens the
        // lamp it currently shows.
        commit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lamps with a null id ignore taps. The event goes to two analytics calls,
                // AppInitializer and MobclickAgent, each tagged with the lamp name.
                if (lamp.getLamp_id() != null){
                    //友盟统计 Event ID：qfmd_qingdengge_diandeng_click
                    AppInitializer.onEvent(activity,"qfmd_qingdengge_diandeng_click",lamp.getName());
                    com.umeng.analytics.MobclickAgent.onEvent(commit2.getContext(), "qfmd_qingdengge_diandeng_click", lamp.getName());
                    // LampDetailActivity receives the lamp id under the extra key lampId.
                    Intent intent = new Intent(activity, LampDetailActivity.class);
                    intent.putExtra("lampId", lamp.getLamp_id());
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 灯的标记与遮罩
     */
    public final void bindFlag(LampModel lampModel, TextView v, ImageView iconView) {
        // A non-zero flag takes priority. The flag icon is shown when getFlag_icon is non-empty
        // and hidden when it is empty, and the text mask is hidden either way. Only when flag is 0
        // does lamp id "22" get the text mask with the fixed 公益 label and colours; every other
        // lamp hides the mask.
        int type = lampModel.getFlag();
        if (type != 0) {
            if (TextUtils.isEmpty(lampModel.getFlag_icon())) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance()
                        .loadImage(activity, lampModel.getFlag_icon(), iconView, R.drawable.oms_mmc_transparent);
            }

            v.setVisibility(View.GONE);
        } else if ("22".equals(lampModel.getLamp_id())) {
            v.setVisibility(View.VISIBLE);
            v.setBackgroundColor(Color.parseColor("#f8cf7e"));
            v.setText("公益");
            v.setTextColor(Color.parseColor("#333333"));
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty URLs get the default lamp picture straight away, even when the activity is
     * gone. For real URLs the request is skipped when the activity is null or finishing, because
     * Glide rejects requests for a destroyed activity.
     */
    public final void loadImage(String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.qifu_lamp_default);
        } else {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Only the suffix is checked, so a URL such as x.gif?v=1 goes to ImageLoader instead
            // of Glide.
            if (url.endsWith("gif")) {
                Glide.with(activity).load(url).listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                                     DataSource dataSource, boolean isFirstResource) {
                        // A loop count of -1 makes the GIF repeat forever. Returning false lets
                        // Glide still put the drawable into imageView.
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).setLoopCount(-1);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // On failure the default lamp picture is set. Returning false leaves
                        // Glide's own error handling in place.
                        imageView.setImageResource(R.drawable.qifu_lamp_default);
                        return false;
                    }


                }).into(imageView);
            } else {
                // Non-GIF URLs go to ImageLoader, which is given the default lamp drawable as its
                // resource argument.
                ImageLoader.getInstance().loadImage(activity, url, imageView, R.drawable.qifu_lamp_default);
            }
        }

    }
}
