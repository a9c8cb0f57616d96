/*
 * Binds the fragment_certified_teacher layout: inflate produces the view tree, bind looks up nine
 * child views under the ConstraintLayout root, and the constructor stores them in final fields.
 * Both inflate overloads end in bind, so each binding they return has all nine views resolved.
 * Otherwise the call fails with a NullPointerException naming the first missing id. The views
 * include a nested ConstraintLayout, a TopBarView, text views and an image view.
 */
package com.velviria.bountycommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;

import oms.mmc.fastlist.view.TopBarView;

public final class FragmentCertifiedTeacherBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout vCertifiedLayout;

  @NonNull
  public final TextView vCertifiedTeacherTv;

  @NonNull
  public final TopBarView vCertifiedTopBar;

  @NonNull
  public final TextView vCongratulationsTv;

  @NonNull
  public final AppCompatTextView vGotTimeTv;

  @NonNull
  public final AppCompatTextView vJoinInLunMingTv;

  @NonNull
  public final AppCompatTextView vNumberTv;

  @NonNull
  public final AppCompatImageView vUserHeadImg;

  @NonNull
  public final TextView vUserName;

  public FragmentCertifiedTeacherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout vCertifiedLayout, @NonNull TextView vCertifiedTeacherTv,
      @NonNull TopBarView vCertifiedTopBar, @NonNull TextView vCongratulationsTv,
      @NonNull AppCompatTextView vGotTimeTv, @NonNull AppCompatTextView vJoinInLunMingTv,
      @NonNull AppCompatTextView vNumberTv, @NonNull AppCompatImageView vUserHeadImg,
      @NonNull TextView vUserName) {
    this.rootView = rootView;
    this.vCertifiedLayout = vCertifiedLayout;
    this.vCertifiedTeacherTv = vCertifiedTeacherTv;
    this.vCertifiedTopBar = vCertifiedTopBar;
    this.vCongratulationsTv = vCongratulationsTv;
    this.vGotTimeTv = vGotTimeTv;
    this.vJoinInLunMingTv = vJoinInLunMingTv;
    this.vNumberTv = vNumberTv;
    this.vUserHeadImg = vUserHeadImg;
    this.vUserName = vUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout parameters derived
   * from a parent.
   */
  @NonNull
  public static FragmentCertifiedTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the root to parent by hand when asked, so
   * the returned root is the layout itself rather than parent. parent must be non-null whenever
   * attachToParent is true, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentCertifiedTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent even when not attaching lets the inflater build layout parameters for the
    // root that suit that parent.
    View root = inflater.inflate(R.layout.fragment_certified_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the nine children in declaration order; the first absent one ends the search and its id
   * is reported.
   */
  @NonNull
  public static FragmentCertifiedTeacherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vCertifiedLayout;
      ConstraintLayout vCertifiedLayout = ViewBindings.findChildViewById(rootView, id);
      if (vCertifiedLayout == null) {
        break missingId;
      }

      id = R.id.vCertifiedTeacherTv;
      TextView vCertifiedTeacherTv = ViewBindings.findChildViewById(rootView, id);
      if (vCertifiedTeacherTv == null) {
        break missingId;
      }

      id = R.id.vCertifiedTopBar;
      TopBarView vCertifiedTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vCertifiedTopBar == null) {
        break missingId;
      }

      id = R.id.vCongratulationsTv;
      TextView vCongratulationsTv = ViewBindings.findChildViewById(rootView, id);
      if (vCongratulationsTv == null) {
        break missingId;
      }

      id = R.id.vGotTimeTv;
      AppCompatTextView vGotTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (vGotTimeTv == null) {
        break missingId;
      }

      // The resource id here is vJoin_in_lun_ming_Tv, spelled differently from the field
      // vJoinInLunMingTv, so a search by the field name will not find it.
      id = R.id.vJoin_in_lun_ming_Tv;
      AppCompatTextView vJoinInLunMingTv = ViewBindings.findChildViewById(rootView, id);
      if (vJoinInLunMingTv == null) {
        break missingId;
      }

      id = R.id.vNumberTv;
      AppCompatTextView vNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (vNumberTv == null) {
        break missingId;
      }

      id = R.id.vUserHeadImg;
      AppCompatImageView vUserHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (vUserHeadImg == null) {
        break missingId;
      }

      id = R.id.vUserName;
      TextView vUserName = ViewBindings.findChildViewById(rootView, id);
      if (vUserName == null) {
        break missingId;
      }

      // rootView is cast only once every child is found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentCertifiedTeacherBinding((ConstraintLayout) rootView, vCertifiedLayout,
          vCertifiedTeacherTv, vCertifiedTopBar, vCongratulationsTv, vGotTimeTv, vJoinInLunMingTv,
          vNumberTv, vUserHeadImg, vUserName);
    }
    // Only reached via break missingId, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
