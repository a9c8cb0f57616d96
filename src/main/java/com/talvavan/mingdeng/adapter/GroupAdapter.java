/*
 * Binds rows of lamp groups, with a required group in the first slot and an optional group in the
 * second. convert sets names and images, hides the second slot when its group is null, and wires
 * each slot's button and image to openGroupDetail plus an analytics event. Images go through
 * loadImage, which loads GIF URLs with Glide so they loop and sends other URLs to ImageLoader.
 * openGroupDetail starts GroupLampDetailActivity with the group's pack id.
 */
package com.talvavan.mingdeng.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.talvavan.mingdeng.activity.GroupLampDetailActivity;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.GroupLampModel;

import java.util.List;

import imageloader.ImageLoader;

import yg.AppInitializer;

public class GroupAdapter extends BaseQuickAdapter<GroupLampList, BaseViewHolder> {
    public Activity activity;

    public GroupAdapter(Activity context, @Nullable List<GroupLampList> data) {
        super(R.layout.qfmd_buy_lamp_item_group2, data);
        this.activity = context;
    }

    @Override
    public void convert(BaseViewHolder helper, GroupLampList item) {
        // Any exception while binding, for example a null first group, is caught and dropped. The
        // row then stays as far as binding got, and nothing is logged.
        try {
            GroupLampModel lamp1 = item.getGroupLamp1();
            GroupLampModel lamp2 = item.getGroupLamp2();
            helper.setText(R.id.qfmdBuyLampName1, lamp1.getName());
            loadImage(lamp1.getLampThumbUrl(), helper.getView(R.id.qfmdBuyLampImage1));

            // The slot-two views are fetched first because every bind must either fill them or
            // hide them, including binds on recycled rows.
            TextView groupName2View = helper.getView(R.id.qfmdBuyLampName2);
            ImageView groupImage2View = helper.getView(R.id.qfmdBuyLampImage2);
            TextView groupCommit2View = helper.getView(R.id.qfmdBuyLampCommit2);

            if (lamp2 != null){
                groupName2View.setVisibility(View.VISIBLE);
                groupImage2View.setVisibility(View.VISIBLE);
                groupCommit2View.setVisibility(View.VISIBLE);

                groupName2View.setText(lamp2.getName());
                loadImage(lamp2.getLampThumbUrl(), groupImage2View);
                // Each tap opens the detail screen first and then logs the click under the second
                // group's name.
                groupCommit2View.setOnClickListener(view -> {
                    openGroupDetail(lamp2);
                    AppInitializer.onEvent(activity, "qfmd_qingdengge_diandeng_click",item.getGroupLamp2().getName());
                });
                groupImage2View.setOnClickListener(view -> {
                    openGroupDetail(lamp2);
                    AppInitializer.onEvent(activity, "qfmd_qingdengge_diandeng_click",item.getGroupLamp2().getName());
                });
            }else {
                // GONE rather than INVISIBLE, so an absent second group gives up its space. Views
                // that are GONE also receive no taps, so listeners left from an earlier bind
                // cannot fire.
                groupName2View.setVisibility(View.GONE);
                groupImage2View.setVisibility(View.GONE);
                groupCommit2View.setVisibility(View.GONE);
            }

            // Slot one reads its group from item when tapped. Listeners are set again on every
            // bind, so they follow the row's current data.
            helper.getView(R.id.qfmdBuyLampCommit1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGroupDetail(item.getGroupLamp1());
                    AppInitializer.onEvent(activity, "qfmd_qingdengge_diandeng_click",item.getGroupLamp1().getName());
                }
            });
            helper.getView(R.id.qfmdBuyLampImage1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGroupDetail(item.getGroupLamp1());
                    AppInitializer.onEvent(activity, "qfmd_qingdengge_diandeng_click",item.getGroupLamp1().getName());
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Empty URLs get the default picture. A null or finishing activity stops the request. URLs
     * ending in gif go through Glide, loop forever and fall back to the default picture on
     * failure. All other URLs go to ImageLoader.
     */
    private void loadImage(String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.qifu_lamp_default);
        } else {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (url.endsWith("gif")) {
                Glide.with(activity).load(url).listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                                     DataSource dataSource, boolean isFirstResource) {
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).setLoopCount(-1);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        imageView.setImageResource(R.drawable.qifu_lamp_default);
                        return false;
                    }


                }).into(imageView);
            } else {
                ImageLoader.getInstance().loadImage(activity, url, imageView, R.drawable.qifu_lamp_default);
            }
        }

    }

    /**
     * model must be non-null. Its pack id is sent under the extra key groupPackId, and the
     * activity field must be set because it is both the Intent context and the launcher.
     */
    public final void openGroupDetail(GroupLampModel model) {
        Intent intent = new Intent(activity, GroupLampDetailActivity.class);
        intent.putExtra("groupPackId", model.getPack_id());
        activity.startActivity(intent);
    }
}
