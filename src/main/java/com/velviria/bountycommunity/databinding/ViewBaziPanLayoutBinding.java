/*
 * Binds the BaZi chart layout: seven line views, the layout holding them, and the 大运, 流年 and 流月
 * blocks, each block wrapped in its own binding. bind is the entry point, and the constructor
 * looks up every view through find, so the binding exists only when all eleven are present. find
 * is shared with the block and line bindings in this package, so they all fail the same way on a
 * missing id.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;
import com.velviria.bountycommunity.bazi.view.BaZiPanCommonLineLayout;

/**
 * The BaZi chart: its rows, the 大运, 流年 and 流月 blocks, inflated into the chart view.
 */
public final class ViewBaziPanLayoutBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final BaZiPanCommonLineLayout XiPanLineTitle;

    @NonNull
    public final BaZiPanCommonLineLayout XiPanLineTianGan;

    @NonNull
    public final BaZiPanCommonLineLayout XiPanLineDiZhi;

    @NonNull
    public final BaZiPanCommonLineLayout XiPanLineXingYun;

    @NonNull
    public final BaZiPanCommonLineLayout XiPanLineZiZuo;

    @NonNull
    public final BaZiPanCommonLineLayout XiPanLineKongWang;

    @NonNull
    public final BaZiPanCommonLineLayout XiPanLineNaYin;

    @NonNull
    public final LinearLayout panLinesLayout;

    @NonNull
    public final ViewBaziPanDaYunBinding daYunLayout;

    @NonNull
    public final ViewBaziPanLiuNianBinding liuNianLayout;

    @NonNull
    public final ViewBaziPanLiuYueBinding liuYueLayout;

    private ViewBaziPanLayoutBinding(@NonNull View rootView) {
        this.rootView = rootView;
        XiPanLineTitle = find(rootView, R.id.XiPanLineTitle);
        XiPanLineTianGan = find(rootView, R.id.XiPanLineTianGan);
        XiPanLineDiZhi = find(rootView, R.id.XiPanLineDiZhi);
        XiPanLineXingYun = find(rootView, R.id.XiPanLineXingYun);
        XiPanLineZiZuo = find(rootView, R.id.XiPanLineZiZuo);
        XiPanLineKongWang = find(rootView, R.id.XiPanLineKongWang);
        XiPanLineNaYin = find(rootView, R.id.XiPanLineNaYin);
        panLinesLayout = find(rootView, R.id.panLinesLayout);
        // Each block binding is built from its found block view, so its own row lookups search
        // only inside that block. This lets both 大运 and 流年 use the id ganZhiRow without picking up
        // each other's row.
        daYunLayout = new ViewBaziPanDaYunBinding(find(rootView, R.id.daYunLayout));
        liuNianLayout = new ViewBaziPanLiuNianBinding(find(rootView, R.id.liuNianLayout));
        liuYueLayout = new ViewBaziPanLiuYueBinding(find(rootView, R.id.liuYueLayout));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBaziPanLayoutBinding bind(@NonNull View rootView) {
        return new ViewBaziPanLayoutBinding(rootView);
    }

    /** The view with that id under rootView; a missing one throws, naming its id. */
    @NonNull
    static <T extends View> T find(@NonNull View rootView, int id) {
        // The generic result is unchecked, so asking for the wrong view type fails with a
        // ClassCastException where the result is assigned.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // The id is turned into its resource name only on failure, so the thrown message names
            // the missing view, for example monthRow, instead of a bare number.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }
}
