/*
 * Holds the thirteen views of a teacher-facing question row, together with the placeholder,
 * activity and bean that a subclass binds into them. The constructor only stores the views it is
 * given. The three setters are left to the subclass, which records each value and fills the row.
 * No getters are declared here, so callers cannot read the bound values back through this type.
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

/**
 * Question row for teachers: the plain row's views plus the coin, the pinned marker (mVIew) and
 * the status badge (qStatus). Placeholder, activity and bean are bindable.
 */
public abstract class ItemBountyQuestionAskMasterBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatTextView categoryName;

  @NonNull
  public final AppCompatTextView ivBountyQuestionItemAskCategoryLab;

  @NonNull
  public final AppCompatTextView commentNumber;

  /**
   * coin and tvBountyQuestionItemAskCoinLab are separate text views, so each one's text can be set
   * independently.
   */
  @NonNull
  public final AppCompatTextView coin;

  @NonNull
  public final AppCompatTextView tvBountyQuestionItemAskCoinLab;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView playersNumber;

  @NonNull
  public final AppCompatTextView tvBountyQuestionItemAskJoinNumber;

  @NonNull
  public final AppCompatTextView nickname;

  @NonNull
  public final AppCompatTextView qStatus;

  @NonNull
  public final AppCompatTextView createdAt;

  @NonNull
  public final AppCompatTextView mVIew;

  /**
   * Boxed Integer, so it can hold null when no placeholder has been set.
   */
  @Bindable
  protected Integer mPlaceHolder;

  /**
   * Set through setActivity; the field keeps the name mAct.
   */
  @Bindable
  protected Activity mAct;

  /**
   * Question data for the row, read by the subclass when it binds.
   */
  @Bindable
  protected BountyQuestionAskBean mBean;

  /**
   * Argument order is fixed: the Impl casts views from its bindings array in this sequence.
   */
  protected ItemBountyQuestionAskMasterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarImage, AppCompatTextView categoryName,
      AppCompatTextView ivBountyQuestionItemAskCategoryLab, AppCompatTextView commentNumber,
      AppCompatTextView coin, AppCompatTextView tvBountyQuestionItemAskCoinLab,
      AppCompatTextView content, AppCompatTextView playersNumber,
      AppCompatTextView tvBountyQuestionItemAskJoinNumber, AppCompatTextView nickname,
      AppCompatTextView qStatus, AppCompatTextView createdAt, AppCompatTextView mVIew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.categoryName = categoryName;
    this.ivBountyQuestionItemAskCategoryLab = ivBountyQuestionItemAskCategoryLab;
    this.commentNumber = commentNumber;
    this.coin = coin;
    this.tvBountyQuestionItemAskCoinLab = tvBountyQuestionItemAskCoinLab;
    this.content = content;
    this.playersNumber = playersNumber;
    this.tvBountyQuestionItemAskJoinNumber = tvBountyQuestionItemAskJoinNumber;
    this.nickname = nickname;
    this.qStatus = qStatus;
    this.createdAt = createdAt;
    this.mVIew = mVIew;
  }

  /**
   * The parameter is a boxed Integer, so null is accepted; what a null placeholder does is up to
   * the subclass.
   */
  public abstract void setPlaceHolder(@Nullable Integer placeHolder);

  public abstract void setActivity(@Nullable Activity act);

  public abstract void setBean(@Nullable BountyQuestionAskBean bean);
}
