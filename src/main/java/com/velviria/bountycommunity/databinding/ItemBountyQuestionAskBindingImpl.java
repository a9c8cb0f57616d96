/*
 * Binds a BountyQuestionAskBean, an Activity and an Integer placeholder to a question list item.
 * Five text views show the bean's category, nickname, creation time and two counts, and the avatar
 * image is loaded through BountyPublishBindingAdapter. Each setter stores its value, ORs in its
 * own dirty bit and requests a rebind. executeBindings takes and clears the bits under the object
 * lock, then uses masks so that text views are rewritten only on a bean change or a full refresh,
 * while the image reloads when any of the three variables changes.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.bountycommunity.BR;
import com.velviria.bountycommunity.R;

import bindingadapter.BountyPublishBindingAdapter;

public class ItemBountyQuestionAskBindingImpl extends ItemBountyQuestionAskBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBountyQuestionItemAskTest, 7);
        sViewsWithIds.put(R.id.tvBountyQuestionItemAskContent, 8);
        sViewsWithIds.put(R.id.ivBountyQuestionItemAskCategoryLab, 9);
        sViewsWithIds.put(R.id.tvBountyQuestionItemAskJoinNumber, 10);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemBountyQuestionAskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: 0 is the root, 1 to 6 are views found by binding tag, and 7 to 10 are the
        // views sViewsWithIds registers by id.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ItemBountyQuestionAskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index goes to the parent parameter at the same position, so the indices are not in
        // order: avatarImage is 1, nickname 2, createdAt 3, categoryName 4, playersNumber 5 and
        // commentNumber 6.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Only the views located by tag get their tags cleared; the four views located by id keep
        // theirs.
        this.avatarImage.setTag(null);
        this.categoryName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.commentNumber.setTag(null);
        this.playersNumber.setTag(null);
        this.nickname.setTag(null);
        this.createdAt.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the all-ones starting value becomes just the
        // full-refresh bit 0x8, which both masks include.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one a setter added during a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids fall through to false, so the caller can tell this layout does not declare
        // that variable.
        if (BR.placeHolder == variableId) {
            setPlaceHolder((java.lang.Integer) variable);
        }
        else if (BR.act == variableId) {
            setActivity((android.app.Activity) variable);
        }
        else if (BR.bean == variableId) {
            setBean((com.velviria.bountycommunity.bean.BountyQuestionAskBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlaceHolder(@Nullable java.lang.Integer PlaceHolder) {
        this.mPlaceHolder = PlaceHolder;
        synchronized(this) {
            // Bit 0x1 lies outside the 0xc text mask, so a new placeholder only reloads the
            // avatar.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.placeHolder);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable android.app.Activity Activity) {
        this.mAct = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property listeners hear of the new Activity before the rebind is requested.
        notifyPropertyChanged(BR.act);
        super.requestRebind();
    }
    @Override
    public void setBean(@Nullable com.velviria.bountycommunity.bean.BountyQuestionAskBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count given to the base class is
        // 0.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are cleared under the lock before the variables are read, so a setter
            // racing this pass sets its bit again and triggers another pass.
            mDirtyFlags = 0;
        }
        java.lang.Integer placeHolder = mPlaceHolder;
        android.app.Activity act = mAct;
        com.velviria.bountycommunity.bean.BountyQuestionAskBean bean = mBean;
        java.lang.String beanCategoryName = null;
        java.lang.String beanCreated_at = null;
        java.lang.String beanAvatar = null;
        java.lang.String beanNickname = null;
        int beanPlayersNumber = 0;
        int safeUnboxPlaceHolder = 0;
        int beanCommentNumber = 0;
        java.lang.String beanCommentNumberJavaLangString = null;
        java.lang.String beanPlayersNumberJavaLangString = null;

        // With a null bean, both counts stay 0 and String.valueOf turns them into "0", while the
        // three string fields stay null.
        if ((dirtyFlags & 0xcL) != 0) {



                if (bean != null) {
                    // read bean.categoryName
                    beanCategoryName = bean.getCategoryName();
                    // read bean.created_at
                    beanCreated_at = bean.getCreated_at();
                    // read bean.nickname
                    beanNickname = bean.getNickname();
                    // read bean.playersNumber
                    beanPlayersNumber = bean.getPlayersNumber();
                    // read bean.commentNumber
                    beanCommentNumber = bean.getCommentNumber();
                }


                // read String.valueOf(bean.playersNumber)
                beanPlayersNumberJavaLangString = java.lang.String.valueOf(beanPlayersNumber);
                // read String.valueOf(bean.commentNumber)
                beanCommentNumberJavaLangString = java.lang.String.valueOf(beanCommentNumber);
        }
        // Mask 0xf includes every bit, so a change to the placeholder, the Activity or the bean
        // alone is enough. A null placeholder unboxes to 0.
        if ((dirtyFlags & 0xfL) != 0) {

                // read ViewDataBinding.safeUnbox(placeHolder)
                safeUnboxPlaceHolder = androidx.databinding.ViewDataBinding.safeUnbox(placeHolder);
                // read bean.avatar
                beanAvatar = bean != null ? bean.getAvatar() : null;
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // The adapter receives the Activity, the avatar string and the placeholder together,
            // so all three are read again whenever any one of them changes.
            BountyPublishBindingAdapter.loadImage(this.avatarImage, act, beanAvatar, safeUnboxPlaceHolder);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryName, beanCategoryName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentNumber, beanCommentNumberJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playersNumber, beanPlayersNumberJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, beanNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createdAt, beanCreated_at);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): placeHolder
        flag 1 (0x2L): act
        flag 2 (0x4L): bean
        flag 3 (0x8L): null
    flag mapping end*/
}
