/*
 * Holds a ConstraintLayout root view and returns it from getRoot, which the ViewBinding interface
 * requires.
 */
package com.velviria.bountycommunity.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCoinDetailListBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
