/*
 * Wraps the 流年 block view found by the chart binding and looks up its year row and 干支 row by id.
 * Only classes in this package can construct it. Because find throws on a missing row, both fields
 * are always set once the binding exists.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velviria.bountycommunity.R;

/**
 * The 流年 block of the chart: years over stems and branches, column by column.
 */
public final class ViewBaziPanLiuNianBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout yearRow;

    @NonNull
    public final LinearLayout ganZhiRow;

    ViewBaziPanLiuNianBinding(@NonNull View rootView) {
        this.rootView = rootView;
        yearRow = ViewBaziPanLayoutBinding.find(rootView, R.id.yearRow);
        ganZhiRow = ViewBaziPanLayoutBinding.find(rootView, R.id.ganZhiRow);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
