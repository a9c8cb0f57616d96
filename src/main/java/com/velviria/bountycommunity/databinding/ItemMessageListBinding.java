/*
 * Holds the views of one message-list row and the placeholder, activity and user message that a
 * subclass binds into them. Rows are created through inflate, which inflates the item_message_list
 * layout with the default binding component and returns the binding for it. The constructor stores
 * the nine views handed to it, and the three setters are left to the subclass.
 */
package com.velviria.bountycommunity.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velviria.bountycommunity.R;
import com.velviria.bountycommunity.bean.UserMessageInfo;

/**
 * Unlike the question-row bindings, this binding can create itself through inflate rather than
 * only being handed an existing view.
 */
public abstract class ItemMessageListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clQuestionInfo;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAskTypeCover;

  @NonNull
  public final TextView tvGoReply;

  @NonNull
  public final TextView tvAskContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so without a cast only View-level properties such as visibility and
   * background can be set through this field.
   */
  @NonNull
  public final View viewUnread;

  @Bindable
  protected Integer mPlaceHolder;

  @Bindable
  protected Activity mAct;

  @Bindable
  protected UserMessageInfo mBean;

  protected ItemMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clQuestionInfo, ImageView ivAvatar, ImageView ivAskTypeCover,
      TextView tvGoReply, TextView tvAskContent, TextView tvContent, TextView tvCreatedAt,
      TextView tvTitle, View viewUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clQuestionInfo = clQuestionInfo;
    this.ivAvatar = ivAvatar;
    this.ivAskTypeCover = ivAskTypeCover;
    this.tvGoReply = tvGoReply;
    this.tvAskContent = tvAskContent;
    this.tvContent = tvContent;
    this.tvCreatedAt = tvCreatedAt;
    this.tvTitle = tvTitle;
    this.viewUnread = viewUnread;
  }

  public abstract void setPlaceHolder(@Nullable Integer placeHolder);

  public abstract void setAct(@Nullable Activity act);

  public abstract void setBean(@Nullable UserMessageInfo bean);

  @NonNull
  public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, the root still supplies layout parameters but the row is not
    // added to it.
    return ViewDataBinding.<ItemMessageListBinding>inflateInternal(inflater, R.layout.item_message_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
