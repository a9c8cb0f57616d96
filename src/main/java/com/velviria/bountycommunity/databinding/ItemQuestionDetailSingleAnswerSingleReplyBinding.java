/*
 * Gives typed access to the seven child views of a reply item whose root is a ConstraintLayout.
 * The static bind method looks each child up by id in a fixed order and throws on the first one
 * that is absent. Otherwise it hands the root and all seven views to the constructor, which stores
 * them in final fields. getRoot returns the root that was given to bind.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;

/**
 * Implements ViewBinding so the reply row's root can be obtained through getRoot.
 */
@SuppressWarnings("unused")
public final class ItemQuestionDetailSingleAnswerSingleReplyBinding implements ViewBinding {

    /**
     * The layout's root view
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Only ivAvatar is an image view; every other child must be an AppCompatTextView, or the cast
     * in bind fails.
     */
    @NonNull
    public final AppCompatImageView ivAvatar;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final AppCompatTextView tvOwnerFlag;

    @NonNull
    public final AppCompatTextView tvOwnerFlagLeft;

    @NonNull
    public final AppCompatTextView tvSecondUserName;

    @NonNull
    public final AppCompatTextView tvTime;

    @NonNull
    public final AppCompatTextView tvUserName;

    /**
     * Stores the views as given; bind is the path that guarantees none of them is null.
     */
    public ItemQuestionDetailSingleAnswerSingleReplyBinding(@NonNull ConstraintLayout rootView,
                                                             @NonNull AppCompatImageView ivAvatar,
                                                             @NonNull AppCompatTextView tvContent,
                                                             @NonNull AppCompatTextView tvOwnerFlag,
                                                             @NonNull AppCompatTextView tvOwnerFlagLeft,
                                                             @NonNull AppCompatTextView tvSecondUserName,
                                                             @NonNull AppCompatTextView tvTime,
                                                             @NonNull AppCompatTextView tvUserName) {
        this.rootLayout = rootView;
        this.ivAvatar = ivAvatar;
        this.tvContent = tvContent;
        this.tvOwnerFlag = tvOwnerFlag;
        this.tvOwnerFlagLeft = tvOwnerFlagLeft;
        this.tvSecondUserName = tvSecondUserName;
        this.tvTime = tvTime;
        this.tvUserName = tvUserName;
    }

    /**
     * Returns the view passed to bind, already cast to ConstraintLayout there.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Fails with NullPointerException on the first missing child. It fails with ClassCastException
     * if a found view is not the AppCompatTextView or AppCompatImageView its field requires, or if
     * rootView is not a ConstraintLayout.
     */
    @NonNull
    public static ItemQuestionDetailSingleAnswerSingleReplyBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so that a missing view can be named in the exception.
        int id;
        // Each failed check breaks out of this block with id left at the failing lookup, which
        // skips the return.
        missingId: {
            id = R.id.QuestionDetailItemSingleReplyIvAvatar;
            AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleReplyTvContent;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleReplyTvOwnerFlag;
            AppCompatTextView tvOwnerFlag = ViewBindings.findChildViewById(rootView, id);
            if (tvOwnerFlag == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleReplyTvOwnerFlagLeft;
            AppCompatTextView tvOwnerFlagLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvOwnerFlagLeft == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleReplyTvSecondUserName;
            AppCompatTextView tvSecondUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvSecondUserName == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleReplyTvTime;
            AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleReplyTvUserName;
            AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed; rootView is cast to ConstraintLayout
            // only at this point.
            return new ItemQuestionDetailSingleAnswerSingleReplyBinding((ConstraintLayout) rootView,
                    ivAvatar, tvContent, tvOwnerFlag, tvOwnerFlagLeft, tvSecondUserName, tvTime,
                    tvUserName);
        }
        // For example, if tvOwnerFlagLeft is absent, the checks for ivAvatar, tvContent and
        // tvOwnerFlag pass, id then holds R.id.QuestionDetailItemSingleReplyTvOwnerFlagLeft, and
        // its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
