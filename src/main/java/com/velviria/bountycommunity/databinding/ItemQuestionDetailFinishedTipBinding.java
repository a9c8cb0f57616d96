/*
 * Implements ViewBinding for a layout whose root is a single TextView; getRoot returns whatever
 * the public rootText field currently references.
 */
package com.velviria.bountycommunity.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class ItemQuestionDetailFinishedTipBinding implements ViewBinding {

    /**
     * The layout's root view
     */
    @NonNull
    public TextView rootText;

    @NonNull
    @Override
    public TextView getRoot() {
        return rootText;
    }
}
