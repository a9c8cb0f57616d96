/*
 * Wraps the 流月 block view found by the chart binding and holds its single month row. The
 * package-private constructor leaves creation to this package, and a missing month row makes find
 * throw.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velviria.bountycommunity.R;

/**
 * The 流月 block of the chart: one row of months.
 */
public final class ViewBaziPanLiuYueBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout monthRow;

    ViewBaziPanLiuYueBinding(@NonNull View rootView) {
        this.rootView = rootView;
        monthRow = ViewBaziPanLayoutBinding.find(rootView, R.id.monthRow);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
