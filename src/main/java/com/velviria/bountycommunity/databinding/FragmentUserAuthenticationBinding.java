/*
 * Binds the user-authentication fragment layout: a submit text view and five edit texts, all
 * required, under a LinearLayout root. inflate creates the view tree and hands it to bind, which
 * looks up each child by ID. bind fails on the first child that is missing, so a constructed
 * object always holds non-null references.
 */
package com.velviria.bountycommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;

public final class FragmentUserAuthenticationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView vAuthenticationSubmitTv;

  @NonNull
  public final EditText vInfoFirstEt;

  @NonNull
  public final EditText vInfoSecondEt;

  @NonNull
  public final EditText vInfoThirdEt;

  @NonNull
  public final EditText vInfoFourthEt;

  @NonNull
  public final EditText vInfoFifthEt;

  private FragmentUserAuthenticationBinding(@NonNull LinearLayout rootView, @NonNull TextView vAuthenticationSubmitTv, @NonNull EditText vInfoFirstEt, @NonNull EditText vInfoSecondEt, @NonNull EditText vInfoThirdEt, @NonNull EditText vInfoFourthEt, @NonNull EditText vInfoFifthEt) {
    this.rootView = rootView;
    this.vAuthenticationSubmitTv = vAuthenticationSubmitTv;
    this.vInfoFirstEt = vInfoFirstEt;
    this.vInfoSecondEt = vInfoSecondEt;
    this.vInfoThirdEt = vInfoThirdEt;
    this.vInfoFourthEt = vInfoFourthEt;
    this.vInfoFifthEt = vInfoFifthEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so layout parameters come from parent but the binding
   * controls attachment. When attachToParent is true, parent must be non-null or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentUserAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAuthenticationBinding bind(@NonNull View rootView) {
    // Holds the ID being checked, so after a break it names the view that was not found.
    int id;
    // Labeled block: any failed lookup breaks out to the exception below, and the block cannot
    // fall through because its last statement returns.
    missingId: {
      id = R.id.vAuthenticationSubmitTv;
      TextView vAuthenticationSubmitTv = ViewBindings.findChildViewById(rootView, id);
      if (vAuthenticationSubmitTv == null) {
        break missingId;
      }

      id = R.id.vInfoFirstEt;
      EditText vInfoFirstEt = ViewBindings.findChildViewById(rootView, id);
      if (vInfoFirstEt == null) {
        break missingId;
      }

      id = R.id.vInfoSecondEt;
      EditText vInfoSecondEt = ViewBindings.findChildViewById(rootView, id);
      if (vInfoSecondEt == null) {
        break missingId;
      }

      id = R.id.vInfoThirdEt;
      EditText vInfoThirdEt = ViewBindings.findChildViewById(rootView, id);
      if (vInfoThirdEt == null) {
        break missingId;
      }

      id = R.id.vInfoFourthEt;
      EditText vInfoFourthEt = ViewBindings.findChildViewById(rootView, id);
      if (vInfoFourthEt == null) {
        break missingId;
      }

      id = R.id.vInfoFifthEt;
      EditText vInfoFifthEt = ViewBindings.findChildViewById(rootView, id);
      if (vInfoFifthEt == null) {
        break missingId;
      }

      // Casts the root without a check; a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentUserAuthenticationBinding((LinearLayout) rootView, vAuthenticationSubmitTv, vInfoFirstEt, vInfoSecondEt, vInfoThirdEt, vInfoFourthEt, vInfoFifthEt);
    }
    // Turns the numeric ID into its full resource name, such as
    // com.velviria.bountycommunity:id/vInfoThirdEt, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
