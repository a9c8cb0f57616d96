/*
 * Gives ViewBinding access to a dialog root: getRoot returns the rootView field, and there is no
 * constructor or bind method to set it.
 */
package com.velviria.bountycommunity.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogQuestionNoreplyTipBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
