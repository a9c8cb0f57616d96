/*
 * Carries one public ConstraintLayout, rootView, and returns it from getRoot; users of the binding
 * must assign that field before asking for the root.
 */
package com.velviria.bountycommunity.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogQuestionWatchOtherAnswerConfirmBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
