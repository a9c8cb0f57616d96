/*
 * Wraps a plain root View behind ViewBinding. Nothing here assigns rootView, so getRoot returns
 * null until it is set.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMyOfferARewardPagerListBinding implements ViewBinding {

  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
