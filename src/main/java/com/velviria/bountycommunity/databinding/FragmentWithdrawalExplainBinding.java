/*
 * Binds a layout with no ID-referenced children, so the binding holds only its LinearLayout root
 * and bind does no lookups.
 */
package com.velviria.bountycommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;

public final class FragmentWithdrawalExplainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private FragmentWithdrawalExplainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWithdrawalExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached and added by hand only when attachToParent is true, which then needs a
   * non-null parent.
   */
  @NonNull
  public static FragmentWithdrawalExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_withdrawal_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawalExplainBinding bind(@NonNull View rootView) {
    // Explicit check because the annotation does not stop a null argument at run time; the cast
    // below would let null through into a field marked non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentWithdrawalExplainBinding((LinearLayout) rootView);
  }
}
