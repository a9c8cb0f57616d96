/*
 * Wraps the 大运 block view found by the chart binding and looks up its two rows by id. The
 * constructor is package-private, so creation stays within this package. Because find throws on a
 * missing row, both fields are always set once the binding exists.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velviria.bountycommunity.R;

/**
 * The 大运 block of the chart: ages over stems and branches, column by column (小运 first).
 */
public final class ViewBaziPanDaYunBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout ageRow;

    @NonNull
    public final LinearLayout ganZhiRow;

    ViewBaziPanDaYunBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ageRow = ViewBaziPanLayoutBinding.find(rootView, R.id.ageRow);
        ganZhiRow = ViewBaziPanLayoutBinding.find(rootView, R.id.ganZhiRow);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
