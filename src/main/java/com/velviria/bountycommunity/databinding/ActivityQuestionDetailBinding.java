/*
 * Wraps the question-detail layout. bind locates eight required child views under a
 * ConstraintLayout root and stores them, with the root, in final fields. Both inflate overloads
 * load the layout and go through bind. A missing view stops the lookup and raises
 * NullPointerException naming that view's resource.
 */
package com.velviria.bountycommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;

import oms.mmc.fastlist.view.TopBarView;

public final class ActivityQuestionDetailBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomContent;

  @NonNull
  public final LinearLayout bottomCommentLayout;

  @NonNull
  public final TextView bottomTipText;

  /**
   * Declared as TextView, so any TextView subclass the layout uses for this id fits here, but
   * input-specific methods need a cast.
   */
  @NonNull
  public final TextView addCommentInput;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final RecyclerView dataList;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final TextView addCommentSendText;

  /**
   * Stores the views as given without checking them. bind calls it only after every lookup has
   * succeeded.
   */
  public ActivityQuestionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomContent, @NonNull LinearLayout bottomCommentLayout,
      @NonNull TextView bottomTipText, @NonNull TextView addCommentInput,
      @NonNull ImageView topBackground, @NonNull RecyclerView dataList,
      @NonNull TopBarView topBar, @NonNull TextView addCommentSendText) {
    this.rootView = rootView;
    this.bottomContent = bottomContent;
    this.bottomCommentLayout = bottomCommentLayout;
    this.bottomTipText = bottomTipText;
    this.addCommentInput = addCommentInput;
    this.topBackground = topBackground;
    this.dataList = dataList;
    this.topBar = topBar;
    this.addCommentSendText = addCommentSendText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so no parent layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and attached by hand below. Passing true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_question_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss, so when several views are absent
    // only the first in this order is reported, by the id left in id.
    missingId: {
      id = R.id.QuestionDetailBottomContent;
      FrameLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.QuestionDetailBottomContentLlComment;
      LinearLayout bottomCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomCommentLayout == null) {
        break missingId;
      }

      id = R.id.QuestionDetailBottomContentTvTip;
      TextView bottomTipText = ViewBindings.findChildViewById(rootView, id);
      if (bottomTipText == null) {
        break missingId;
      }

      id = R.id.QuestionDetailEtAddCommentInput;
      TextView addCommentInput = ViewBindings.findChildViewById(rootView, id);
      if (addCommentInput == null) {
        break missingId;
      }

      id = R.id.QuestionDetailIvTopBg;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.QuestionDetailRvData;
      RecyclerView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.QuestionDetailTopBar;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.QuestionDetailTvAddCommentSend;
      TextView addCommentSendText = ViewBindings.findChildViewById(rootView, id);
      if (addCommentSendText == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout, otherwise
      // ClassCastException is thrown.
      return new ActivityQuestionDetailBinding((ConstraintLayout) rootView, bottomContent,
          bottomCommentLayout, bottomTipText, addCommentInput, topBackground, dataList, topBar,
          addCommentSendText);
    }
    // getResourceName converts the missing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
