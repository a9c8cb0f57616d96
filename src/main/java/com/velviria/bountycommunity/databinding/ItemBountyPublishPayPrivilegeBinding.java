/*
 * Holds the icon and the two text views of one privilege row, plus the activity and privilege bean
 * that the binding implementation turns into an image and text. The constructor stores views found
 * in the inflated layout. The two setters are left to the subclass, which records the value and
 * schedules a rebind, and the getters return whatever was last set.
 */
package com.velviria.bountycommunity.databinding;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean;

/**
 * Privilege row of the pay page: icon, title and subtitle; activity and item are bindable.
 */
public abstract class ItemBountyPublishPayPrivilegeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView privilegeIcon;

  @NonNull
  public final TextView privilegeSubTitle;

  @NonNull
  public final TextView privilegeTitle;

  /**
   * Passed on with the icon URL when the icon is loaded; it may be null.
   */
  @Bindable
  protected Activity mActivity;

  /**
   * Source of the icon URL, title and subtitle; when it is null the subclass binds null into all
   * three.
   */
  @Bindable
  protected BountyQuestionPublishPrivilegeBean mItem;

  protected ItemBountyPublishPayPrivilegeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView privilegeIcon, TextView privilegeSubTitle, TextView privilegeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privilegeIcon = privilegeIcon;
    this.privilegeSubTitle = privilegeSubTitle;
    this.privilegeTitle = privilegeTitle;
  }

  public abstract void setActivity(@Nullable Activity activity);

  @Nullable
  public Activity getActivity() {
    return mActivity;
  }

  public abstract void setItem(@Nullable BountyQuestionPublishPrivilegeBean item);

  @Nullable
  public BountyQuestionPublishPrivilegeBean getItem() {
    return mItem;
  }
}
