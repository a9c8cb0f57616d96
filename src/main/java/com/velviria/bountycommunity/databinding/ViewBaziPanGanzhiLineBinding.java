/*
 * Gives named access to the title and six value cells of a 干支 line view. bind wraps a view that
 * already contains them. Each lookup goes through the chart binding's find, so a missing cell
 * throws with its id in the message, and the first missing one stops the rest.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velviria.bountycommunity.R;

/**
 * A stem or branch row merged into its line view: the title and six 干支 cells.
 */
public final class ViewBaziPanGanzhiLineBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvValue1;

    @NonNull
    public final TextView tvValue2;

    @NonNull
    public final TextView tvValue3;

    @NonNull
    public final TextView tvValue4;

    @NonNull
    public final TextView tvValue5;

    @NonNull
    public final TextView tvValue6;

    /**
     * Private: bind is the only way in, so an instance always holds all seven views.
     */
    private ViewBaziPanGanzhiLineBinding(@NonNull View rootView) {
        this.rootView = rootView;
        tvTitle = ViewBaziPanLayoutBinding.find(rootView, R.id.tvTitle);
        // Cells are looked up in column order 1 to 6, so if both 3 and 5 were missing, the error
        // would name tvValue3.
        tvValue1 = ViewBaziPanLayoutBinding.find(rootView, R.id.tvValue1);
        tvValue2 = ViewBaziPanLayoutBinding.find(rootView, R.id.tvValue2);
        tvValue3 = ViewBaziPanLayoutBinding.find(rootView, R.id.tvValue3);
        tvValue4 = ViewBaziPanLayoutBinding.find(rootView, R.id.tvValue4);
        tvValue5 = ViewBaziPanLayoutBinding.find(rootView, R.id.tvValue5);
        tvValue6 = ViewBaziPanLayoutBinding.find(rootView, R.id.tvValue6);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBaziPanGanzhiLineBinding bind(@NonNull View rootView) {
        return new ViewBaziPanGanzhiLineBinding(rootView);
    }
}
