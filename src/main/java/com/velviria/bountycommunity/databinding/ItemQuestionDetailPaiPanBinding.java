/*
 * Provides the ViewBinding root for a ConstraintLayout-rooted layout; getRoot returns the public,
 * reassignable rootLayout field exactly as it stands.
 */
package com.velviria.bountycommunity.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class ItemQuestionDetailPaiPanBinding implements ViewBinding {

    /**
     * The layout's root view
     */
    @NonNull
    public ConstraintLayout rootLayout;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
