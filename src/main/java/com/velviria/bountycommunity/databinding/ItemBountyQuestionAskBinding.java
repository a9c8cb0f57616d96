/*
 * Declares the views and bindable variables of a question list-item layout: an avatar image view
 * and nine text views, plus an Integer placeholder, an Activity and a BountyQuestionAskBean. The
 * concrete subclass locates the views and passes them through the constructor in this parameter
 * order. It also implements the three setters, each of which stores its variable and schedules a
 * rebind.
 */
package com.velviria.bountycommunity.databinding;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velviria.bountycommunity.bean.BountyQuestionAskBean;

public abstract class ItemBountyQuestionAskBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatTextView categoryName;

  @NonNull
  public final AppCompatTextView ivBountyQuestionItemAskCategoryLab;

  @NonNull
  public final AppCompatTextView commentNumber;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView playersNumber;

  @NonNull
  public final AppCompatTextView tvBountyQuestionItemAskJoinNumber;

  @NonNull
  public final AppCompatTextView nickname;

  @NonNull
  public final AppCompatTextView tvBountyQuestionItemAskTest;

  @NonNull
  public final AppCompatTextView createdAt;

  /**
   * Read with safeUnbox when the avatar is loaded, so null acts as 0.
   */
  @Bindable
  public Integer mPlaceHolder;

  /**
   * Passed to the image loader together with the bean's avatar string.
   */
  @Bindable
  public Activity mAct;

  /**
   * A null bean leaves the category, nickname and time texts null and both counts showing "0".
   */
  @Bindable
  public BountyQuestionAskBean mBean;

  public ItemBountyQuestionAskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarImage, AppCompatTextView categoryName,
      AppCompatTextView ivBountyQuestionItemAskCategoryLab, AppCompatTextView commentNumber,
      AppCompatTextView content, AppCompatTextView playersNumber,
      AppCompatTextView tvBountyQuestionItemAskJoinNumber, AppCompatTextView nickname,
      AppCompatTextView tvBountyQuestionItemAskTest, AppCompatTextView createdAt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.categoryName = categoryName;
    this.ivBountyQuestionItemAskCategoryLab = ivBountyQuestionItemAskCategoryLab;
    this.commentNumber = commentNumber;
    this.content = content;
    this.playersNumber = playersNumber;
    this.tvBountyQuestionItemAskJoinNumber = tvBountyQuestionItemAskJoinNumber;
    this.nickname = nickname;
    this.tvBountyQuestionItemAskTest = tvBountyQuestionItemAskTest;
    this.createdAt = createdAt;
  }

  /**
   * These setters are the typed route to the variables; setVariable dispatches to them by BR id.
   */
  public abstract void setPlaceHolder(@Nullable Integer placeHolder);

  public abstract void setActivity(@Nullable Activity act);

  public abstract void setBean(@Nullable BountyQuestionAskBean bean);
}
