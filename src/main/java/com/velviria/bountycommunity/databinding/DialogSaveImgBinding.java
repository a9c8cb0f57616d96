/*
 * Returns a LinearLayout root from getRoot, read straight from the public rootView field that
 * callers must assign.
 */
package com.velviria.bountycommunity.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogSaveImgBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
