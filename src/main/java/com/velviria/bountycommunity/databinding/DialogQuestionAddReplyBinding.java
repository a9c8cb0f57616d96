/*
 * Binds a reply-entry dialog made of a ConstraintLayout root holding an EditText and two
 * TextViews. bind resolves the three children by id and passes them to the constructor, which only
 * stores them. A child that cannot be found aborts with a NullPointerException naming its resource
 * id.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;

public final class DialogQuestionAddReplyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText QuestionAddReplyDialogEtInput;

  @NonNull
  public final TextView QuestionAddReplyDialogTvConfirm;

  @NonNull
  public final TextView QuestionAddReplyDialogTvContentLength;

  public DialogQuestionAddReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText QuestionAddReplyDialogEtInput,
      @NonNull TextView QuestionAddReplyDialogTvConfirm,
      @NonNull TextView QuestionAddReplyDialogTvContentLength) {
    this.rootView = rootView;
    this.QuestionAddReplyDialogEtInput = QuestionAddReplyDialogEtInput;
    this.QuestionAddReplyDialogTvConfirm = QuestionAddReplyDialogTvConfirm;
    this.QuestionAddReplyDialogTvContentLength = QuestionAddReplyDialogTvContentLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run input, then confirm, then length; the first null ends the search, so later views
   * are not checked in that call.
   */
  @NonNull
  public static DialogQuestionAddReplyBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that, after a break, it still holds the id that
    // failed.
    missingId: {
      id = R.id.QuestionAddReplyDialogEtInput;
      EditText QuestionAddReplyDialogEtInput = ViewBindings.findChildViewById(rootView, id);
      if (QuestionAddReplyDialogEtInput == null) {
        break missingId;
      }

      id = R.id.QuestionAddReplyDialogTvConfirm;
      TextView QuestionAddReplyDialogTvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (QuestionAddReplyDialogTvConfirm == null) {
        break missingId;
      }

      id = R.id.QuestionAddReplyDialogTvContentLength;
      TextView QuestionAddReplyDialogTvContentLength = ViewBindings.findChildViewById(rootView, id);
      if (QuestionAddReplyDialogTvContentLength == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new DialogQuestionAddReplyBinding((ConstraintLayout) rootView,
          QuestionAddReplyDialogEtInput, QuestionAddReplyDialogTvConfirm,
          QuestionAddReplyDialogTvContentLength);
    }
    // Builds the message from the resource name of id; if only the length view is absent, that is
    // the entry for R.id.QuestionAddReplyDialogTvContentLength.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
