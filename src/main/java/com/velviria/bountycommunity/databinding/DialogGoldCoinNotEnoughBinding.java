/*
 * Wraps a ConstraintLayout root for ViewBinding. rootView is public and starts null, so getRoot
 * returns whatever was last assigned, or null.
 */
package com.velviria.bountycommunity.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogGoldCoinNotEnoughBinding implements ViewBinding {

  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
