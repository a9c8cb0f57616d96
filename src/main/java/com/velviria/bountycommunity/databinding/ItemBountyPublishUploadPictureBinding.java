/*
 * Holds the two image views of an upload-picture list item, which has no layout variables, as the
 * base that the concrete binding builds after it maps the views.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBountyPublishUploadPictureBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBountyPublishUploadPictureItemImg;

  @NonNull
  public final AppCompatImageView tvBountyPublishUploadPictureItemClose;

  public ItemBountyPublishUploadPictureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivBountyPublishUploadPictureItemImg,
      AppCompatImageView tvBountyPublishUploadPictureItemClose) {
    // The views arrive already located, and the count of observed local fields is passed on
    // unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBountyPublishUploadPictureItemImg = ivBountyPublishUploadPictureItemImg;
    this.tvBountyPublishUploadPictureItemClose = tvBountyPublishUploadPictureItemClose;
  }
}
