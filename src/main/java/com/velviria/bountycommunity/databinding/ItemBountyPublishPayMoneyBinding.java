/*
 * Holds the views of one package row and the package bean shown in it, as the base the binding
 * implementation extends. The constructor takes the three views already found in the inflated
 * layout and stores them. setItem is left to the subclass, which records the bean and schedules
 * the text update, while getItem returns the last bean set.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velviria.bountycommunity.bean.BountyQuestionPublishPackageBean;

/**
 * Package row of the pay page: its background image, title and coin price; item is bindable.
 */
public abstract class ItemBountyPublishPayMoneyBinding extends ViewDataBinding {
  @NonNull
  public final TextView packageCoin;

  @NonNull
  public final TextView packageTitle;

  @NonNull
  public final ImageView payImage;

  /**
   * Last bean given to setItem, read by the subclass when it binds. It may be null, and is null
   * until the first call.
   */
  @Bindable
  protected BountyQuestionPublishPackageBean mItem;

  protected ItemBountyPublishPayMoneyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView packageCoin, TextView packageTitle, ImageView payImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.packageCoin = packageCoin;
    this.packageTitle = packageTitle;
    this.payImage = payImage;
  }

  public abstract void setItem(@Nullable BountyQuestionPublishPackageBean item);

  @Nullable
  public BountyQuestionPublishPackageBean getItem() {
    return mItem;
  }
}
