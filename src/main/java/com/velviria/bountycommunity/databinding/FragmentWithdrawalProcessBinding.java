/*
 * Binds the withdrawal-process fragment layout: two text views and four image views beneath a
 * LinearLayout root. bind looks up the six children in a fixed order and stops at the first
 * missing one, reporting its resource name. An instance therefore exists only when every view was
 * found.
 */
package com.velviria.bountycommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;

public final class FragmentWithdrawalProcessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView vStep1Tv;

  @NonNull
  public final TextView vWechatNameTv;

  @NonNull
  public final ImageView vStep1Way1Iv;

  @NonNull
  public final ImageView vStep1Way2Iv;

  @NonNull
  public final ImageView vQrCodeIv;

  @NonNull
  public final ImageView vStep2Iv;

  private FragmentWithdrawalProcessBinding(@NonNull LinearLayout rootView, @NonNull TextView vStep1Tv, @NonNull TextView vWechatNameTv, @NonNull ImageView vStep1Way1Iv, @NonNull ImageView vStep1Way2Iv, @NonNull ImageView vQrCodeIv, @NonNull ImageView vStep2Iv) {
    this.rootView = rootView;
    this.vStep1Tv = vStep1Tv;
    this.vWechatNameTv = vWechatNameTv;
    this.vStep1Way1Iv = vStep1Way1Iv;
    this.vStep1Way2Iv = vStep1Way2Iv;
    this.vQrCodeIv = vQrCodeIv;
    this.vStep2Iv = vStep2Iv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWithdrawalProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds to parent only on request; attachToParent true with a null parent
   * throws from addView.
   */
  @NonNull
  public static FragmentWithdrawalProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_withdrawal_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawalProcessBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error below names the view that failed. If both vQrCodeIv
    // and vStep2Iv were absent, only vQrCodeIv is reported, since lookups run top to bottom.
    int id;
    missingId: {
      id = R.id.vStep1Tv;
      // findChildViewById searches below the root at any depth, so these views need not be direct
      // children of the root.
      TextView vStep1Tv = ViewBindings.findChildViewById(rootView, id);
      if (vStep1Tv == null) {
        break missingId;
      }

      id = R.id.vWechatNameTv;
      TextView vWechatNameTv = ViewBindings.findChildViewById(rootView, id);
      if (vWechatNameTv == null) {
        break missingId;
      }

      id = R.id.vStep1Way1Iv;
      ImageView vStep1Way1Iv = ViewBindings.findChildViewById(rootView, id);
      if (vStep1Way1Iv == null) {
        break missingId;
      }

      id = R.id.vStep1Way2Iv;
      ImageView vStep1Way2Iv = ViewBindings.findChildViewById(rootView, id);
      if (vStep1Way2Iv == null) {
        break missingId;
      }

      id = R.id.vQrCodeIv;
      ImageView vQrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (vQrCodeIv == null) {
        break missingId;
      }

      id = R.id.vStep2Iv;
      ImageView vStep2Iv = ViewBindings.findChildViewById(rootView, id);
      if (vStep2Iv == null) {
        break missingId;
      }

      // The cast is unchecked, so the layout root must be a LinearLayout for this to succeed.
      return new FragmentWithdrawalProcessBinding((LinearLayout) rootView, vStep1Tv, vWechatNameTv, vStep1Way1Iv, vStep1Way2Iv, vQrCodeIv, vStep2Iv);
    }
    // Reached only through a break; getResourceName throws if the ID is not among the app's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
