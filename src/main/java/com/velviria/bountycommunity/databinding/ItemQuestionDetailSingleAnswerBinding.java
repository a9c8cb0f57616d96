/*
 * Holds direct references to the 18 child views of an item whose root is a FrameLayout, so callers
 * reach them as fields instead of repeating lookups. The static bind method builds an instance
 * from an inflated view. It looks up each child by resource id in a fixed order, stops at the
 * first one that is absent, and otherwise passes all of them to the constructor. getRoot returns
 * the FrameLayout that was given to bind. Every field is final, so the references stay fixed once
 * bind succeeds.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;

/**
 * Implements ViewBinding so generic code can reach the item's root through getRoot.
 */
@SuppressWarnings("unused")
public final class ItemQuestionDetailSingleAnswerBinding implements ViewBinding {

    /**
     * The layout's root view
     */
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * ivAcceptedFlag and ivShowHideArrow accept any ImageView, whereas ivAvatar requires an
     * AppCompatImageView under its id.
     */
    @NonNull
    public final ImageView ivAcceptedFlag;

    @NonNull
    public final AppCompatImageView ivAvatar;

    @NonNull
    public final ImageView ivShowHideArrow;

    /**
     * Typed as a plain View, as is viewLockShadow, so a view of any class with this id passes the
     * lookup's cast.
     */
    @NonNull
    public final View line;

    @NonNull
    public final ConstraintLayout llLockLayout;

    @NonNull
    public final LinearLayout llMenus;

    @NonNull
    public final LinearLayout llReplyContent;

    @NonNull
    public final LinearLayout llShowHideReply;

    @NonNull
    public final AppCompatTextView tvAccept;

    @NonNull
    public final AppCompatTextView tvComment;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final AppCompatTextView tvLike;

    @NonNull
    public final AppCompatTextView tvReply;

    @NonNull
    public final AppCompatTextView tvReward;

    /**
     * Declared as TextView rather than AppCompatTextView, so a plain TextView with this id also
     * binds.
     */
    @NonNull
    public final TextView tvShowHideReply;

    @NonNull
    public final AppCompatTextView tvTime;

    @NonNull
    public final AppCompatTextView tvUserName;

    @NonNull
    public final View viewLockShadow;

    public ItemQuestionDetailSingleAnswerBinding(@NonNull FrameLayout rootView,
                                                  @NonNull ImageView ivAcceptedFlag, @NonNull AppCompatImageView ivAvatar,
                                                  @NonNull ImageView ivShowHideArrow, @NonNull View line, @NonNull ConstraintLayout llLockLayout,
                                                  @NonNull LinearLayout llMenus, @NonNull LinearLayout llReplyContent,
                                                  @NonNull LinearLayout llShowHideReply, @NonNull AppCompatTextView tvAccept,
                                                  @NonNull AppCompatTextView tvComment, @NonNull AppCompatTextView tvContent,
                                                  @NonNull AppCompatTextView tvLike, @NonNull AppCompatTextView tvReply,
                                                  @NonNull AppCompatTextView tvReward, @NonNull TextView tvShowHideReply,
                                                  @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvUserName,
                                                  @NonNull View viewLockShadow) {
        this.rootFrame = rootView;
        this.ivAcceptedFlag = ivAcceptedFlag;
        this.ivAvatar = ivAvatar;
        this.ivShowHideArrow = ivShowHideArrow;
        this.line = line;
        this.llLockLayout = llLockLayout;
        this.llMenus = llMenus;
        this.llReplyContent = llReplyContent;
        this.llShowHideReply = llShowHideReply;
        this.tvAccept = tvAccept;
        this.tvComment = tvComment;
        this.tvContent = tvContent;
        this.tvLike = tvLike;
        this.tvReply = tvReply;
        this.tvReward = tvReward;
        this.tvShowHideReply = tvShowHideReply;
        this.tvTime = tvTime;
        this.tvUserName = tvUserName;
        this.viewLockShadow = viewLockShadow;
    }

    /**
     * Returns the rootView passed to bind, typed as FrameLayout because bind casts it to that
     * class.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }

    /**
     * Throws NullPointerException naming the first missing id. It throws ClassCastException if a
     * found view is not of its field's type, because the generic result of findChildViewById is
     * cast at each assignment, or if rootView is not a FrameLayout.
     */
    @NonNull
    public static ItemQuestionDetailSingleAnswerBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so that a missing view can be named in the exception.
        int id;
        // The labeled block lets every failed check leave with a single break while id still holds
        // the failing lookup; the return inside is reached only when all 18 lookups succeed.
        missingId: {
            id = R.id.QuestionDetailItemSingleAnswerIvAcceptedFlag;
            // Lookups search below rootView by id, and this fixed order decides which view is
            // reported when several are absent.
            ImageView ivAcceptedFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivAcceptedFlag == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerIvAvatar;
            AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerIvShowHideArrow;
            ImageView ivShowHideArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivShowHideArrow == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerLine;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerLlLockLayout;
            ConstraintLayout llLockLayout = ViewBindings.findChildViewById(rootView, id);
            if (llLockLayout == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerLlMenus;
            LinearLayout llMenus = ViewBindings.findChildViewById(rootView, id);
            if (llMenus == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerLlReplyContent;
            LinearLayout llReplyContent = ViewBindings.findChildViewById(rootView, id);
            if (llReplyContent == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerLlShowHideReply;
            LinearLayout llShowHideReply = ViewBindings.findChildViewById(rootView, id);
            if (llShowHideReply == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerTvAccept;
            AppCompatTextView tvAccept = ViewBindings.findChildViewById(rootView, id);
            if (tvAccept == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerTvComment;
            AppCompatTextView tvComment = ViewBindings.findChildViewById(rootView, id);
            if (tvComment == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerTvContent;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerTvLike;
            AppCompatTextView tvLike = ViewBindings.findChildViewById(rootView, id);
            if (tvLike == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerTvReply;
            AppCompatTextView tvReply = ViewBindings.findChildViewById(rootView, id);
            if (tvReply == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerTvReward;
            AppCompatTextView tvReward = ViewBindings.findChildViewById(rootView, id);
            if (tvReward == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerTvShowHideReply;
            TextView tvShowHideReply = ViewBindings.findChildViewById(rootView, id);
            if (tvShowHideReply == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerTvTime;
            AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerTvUserName;
            AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.QuestionDetailItemSingleAnswerViewLockShadow;
            View viewLockShadow = ViewBindings.findChildViewById(rootView, id);
            if (viewLockShadow == null) {
                break missingId;
            }

            // rootView is cast only here, after all lookups, so a root of the wrong class is
            // detected only once every child has been found.
            return new ItemQuestionDetailSingleAnswerBinding((FrameLayout) rootView, ivAcceptedFlag,
                    ivAvatar, ivShowHideArrow, line, llLockLayout, llMenus, llReplyContent,
                    llShowHideReply, tvAccept, tvComment, tvContent, tvLike, tvReply, tvReward,
                    tvShowHideReply, tvTime, tvUserName, viewLockShadow);
        }
        // Reached only through a break. For example, if the layout lacks the tvLike view, id still
        // holds R.id.QuestionDetailItemSingleAnswerTvLike, and getResourceName turns it into the
        // resource's full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
