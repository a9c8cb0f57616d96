/*
 * Base binding for one category row of the publish page. It exposes the name text view and holds
 * two bindable values, an Activity and a category bean, each read back through a getter and
 * written through a subclass setter.
 */
package com.velviria.bountycommunity.databinding;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean;

/**
 * Category row of the publish page: the category's name; activity and item are bindable.
 */
public abstract class ItemBountyPublishCategoryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView categoryName;

  @Bindable
  protected Activity mActivity;

  /**
   * Source of the name shown in categoryName; null leaves the row text empty after the next
   * rebind.
   */
  @Bindable
  protected BountyQuestionAskCategoryBean mItem;

  protected ItemBountyPublishCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView categoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryName = categoryName;
  }

  public abstract void setActivity(@Nullable Activity activity);

  @Nullable
  public Activity getActivity() {
    return mActivity;
  }

  public abstract void setItem(@Nullable BountyQuestionAskCategoryBean item);

  @Nullable
  public BountyQuestionAskCategoryBean getItem() {
    return mItem;
  }
}
