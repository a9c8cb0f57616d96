/*
 * Binds a comment-entry dialog layout: bind looks up one EditText and four TextViews under a
 * ConstraintLayout root and stores them, with the root, in final fields. The constructor only
 * copies references, so bind is the path that checks the views exist. A missing view stops
 * construction with a NullPointerException that names the absent id.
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

public final class DialogQuestionAddCommentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText QuestionAddCommentDialogEtInput;

  @NonNull
  public final TextView QuestionAddCommentDialogTvConfirm;

  @NonNull
  public final TextView QuestionAddCommentDialogTvContentLength;

  @NonNull
  public final TextView QuestionAddCommentDialogTvIntroduce;

  @NonNull
  public final TextView QuestionAddCommentDialogTvRule;

  public DialogQuestionAddCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText QuestionAddCommentDialogEtInput,
      @NonNull TextView QuestionAddCommentDialogTvConfirm,
      @NonNull TextView QuestionAddCommentDialogTvContentLength,
      @NonNull TextView QuestionAddCommentDialogTvIntroduce,
      @NonNull TextView QuestionAddCommentDialogTvRule) {
    this.rootView = rootView;
    this.QuestionAddCommentDialogEtInput = QuestionAddCommentDialogEtInput;
    this.QuestionAddCommentDialogTvConfirm = QuestionAddCommentDialogTvConfirm;
    this.QuestionAddCommentDialogTvContentLength = QuestionAddCommentDialogTvContentLength;
    this.QuestionAddCommentDialogTvIntroduce = QuestionAddCommentDialogTvIntroduce;
    this.QuestionAddCommentDialogTvRule = QuestionAddCommentDialogTvRule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves the views in a fixed order and stops at the first one not found, so each call reports
   * at most one missing id.
   */
  @NonNull
  public static DialogQuestionAddCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so breaking out of this block leaves id on the view
    // that was not found; for example, with the input present but the confirm text absent, id is
    // R.id.QuestionAddCommentDialogTvConfirm.
    missingId: {
      id = R.id.QuestionAddCommentDialogEtInput;
      EditText QuestionAddCommentDialogEtInput = ViewBindings.findChildViewById(rootView, id);
      if (QuestionAddCommentDialogEtInput == null) {
        break missingId;
      }

      id = R.id.QuestionAddCommentDialogTvConfirm;
      TextView QuestionAddCommentDialogTvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (QuestionAddCommentDialogTvConfirm == null) {
        break missingId;
      }

      id = R.id.QuestionAddCommentDialogTvContentLength;
      TextView QuestionAddCommentDialogTvContentLength = ViewBindings.findChildViewById(rootView, id);
      if (QuestionAddCommentDialogTvContentLength == null) {
        break missingId;
      }

      id = R.id.QuestionAddCommentDialogTvIntroduce;
      TextView QuestionAddCommentDialogTvIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (QuestionAddCommentDialogTvIntroduce == null) {
        break missingId;
      }

      id = R.id.QuestionAddCommentDialogTvRule;
      TextView QuestionAddCommentDialogTvRule = ViewBindings.findChildViewById(rootView, id);
      if (QuestionAddCommentDialogTvRule == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // error.
      return new DialogQuestionAddCommentBinding((ConstraintLayout) rootView,
          QuestionAddCommentDialogEtInput, QuestionAddCommentDialogTvConfirm,
          QuestionAddCommentDialogTvContentLength, QuestionAddCommentDialogTvIntroduce,
          QuestionAddCommentDialogTvRule);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
