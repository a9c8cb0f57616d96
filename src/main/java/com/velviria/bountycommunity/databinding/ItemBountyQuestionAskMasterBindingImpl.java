/*
 * Binds a BountyQuestionAskBean, an Activity and an Integer placeholder to the master variant of
 * the question list item. It adds a coin text view to the category, nickname, creation time and
 * two count texts, and loads the avatar image through BountyPublishBindingAdapter. Setters store a
 * value, set one dirty bit and request a rebind. executeBindings takes and clears the bits under
 * the lock and chooses by mask which views to write. The coin string has every ".00" removed
 * before display, and the constructor marks a full refresh so the first pass fills every view.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.bountycommunity.BR;
import com.velviria.bountycommunity.R;

import bindingadapter.BountyPublishBindingAdapter;

public class ItemBountyQuestionAskMasterBindingImpl extends ItemBountyQuestionAskMasterBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBountyQuestionItemAskTop, 8);
        sViewsWithIds.put(R.id.tvBountyQuestionItemAskCoinLab, 9);
        sViewsWithIds.put(R.id.tvBountyQuestionItemAskContent, 10);
        sViewsWithIds.put(R.id.tvBountyQuestionItemAskTest, 11);
        sViewsWithIds.put(R.id.ivBountyQuestionItemAskCategoryLab, 12);
        sViewsWithIds.put(R.id.tvBountyQuestionItemAskJoinNumber, 13);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemBountyQuestionAskMasterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: 0 is the root, 1 to 7 are the bound views found by binding tag, and 8 to
        // 13 are the views sViewsWithIds registers by id.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ItemBountyQuestionAskMasterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not index order, so each view
        // must sit at its matching parameter position.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // Tags are cleared only on the eight views found by tag, the root included; the views
        // located by id are left as they are.
        this.avatarImage.setTag(null);
        this.categoryName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.commentNumber.setTag(null);
        this.coin.setTag(null);
        this.playersNumber.setTag(null);
        this.nickname.setTag(null);
        this.createdAt.setTag(null);
        setRootTag(root);
        // This runs after the field initializer and replaces the all-ones value with the
        // full-refresh bit 0x8.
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
            // Returns true while any bit is set, whether it came from invalidateAll or from a
            // setter.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by BR id to the typed setters; an id this layout does not declare returns
        // false.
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
            // Bit 0x1 lies outside mask 0xc, so a placeholder change reloads the avatar but leaves
            // every text view alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.placeHolder);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable android.app.Activity Activity) {
        this.mAct = Activity;
        synchronized(this) {
            // Bit 0x2 also affects only the avatar, since here the Activity is used only by
            // loadImage.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.act);
        super.requestRebind();
    }
    @Override
    public void setBean(@Nullable com.velviria.bountycommunity.bean.BountyQuestionAskBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x4 is in both masks, so a new bean rewrites all six texts and reloads the
            // avatar.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered; the base class was given a
        // local field count of 0.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and the clear happen under one lock, so a setter that runs during the
            // pass leaves its bit for the next pass instead of losing it.
            mDirtyFlags = 0;
        }
        java.lang.Integer placeHolder = mPlaceHolder;
        android.app.Activity act = mAct;
        com.velviria.bountycommunity.bean.BountyQuestionAskBean bean = mBean;
        java.lang.String beanCreated_at = null;
        java.lang.String beanNickname = null;
        java.lang.String beanPlayersNumberJavaLangString = null;
        java.lang.String beanCommentNumberJavaLangString = null;
        java.lang.String beanCoinJavaLangStringReplace = null;
        java.lang.String beanAvatar = null;
        int beanPlayersNumber = 0;
        java.lang.String beanCategoryName = null;
        int beanCommentNumber = 0;
        java.lang.String beanCoin = null;
        int safeUnboxPlaceHolder = 0;

        // 0xc is bean (0x4) plus full refresh (0x8). A null bean leaves the strings null and the
        // two counts at 0, which are shown as "0".
        if ((dirtyFlags & 0xcL) != 0) {



                // All six getters are skipped when the bean is null, which leaves the defaults
                // declared above.
                if (bean != null) {
                    // read bean.created_at
                    beanCreated_at = bean.getCreated_at();
                    // read bean.nickname
                    beanNickname = bean.getNickname();
                    // read bean.playersNumber
                    beanPlayersNumber = bean.getPlayersNumber();
                    // read bean.categoryName
                    beanCategoryName = bean.getCategoryName();
                    // read bean.commentNumber
                    beanCommentNumber = bean.getCommentNumber();
                    // read bean.coin
                    beanCoin = bean.getCoin();
                }


                // read String.valueOf(bean.playersNumber)
                beanPlayersNumberJavaLangString = java.lang.String.valueOf(beanPlayersNumber);
                // read String.valueOf(bean.commentNumber)
                beanCommentNumberJavaLangString = java.lang.String.valueOf(beanCommentNumber);


                // read bean.coin.replace(".00", "")
                beanCoinJavaLangStringReplace = beanCoin != null ? beanCoin.replace(".00", "") : null;
        }
        // 0xf covers all four bits, so any variable change or full refresh recomputes the unboxed
        // placeholder, with null becoming 0, and the avatar string.
        if ((dirtyFlags & 0xfL) != 0) {

                // read ViewDataBinding.safeUnbox(placeHolder)
                safeUnboxPlaceHolder = androidx.databinding.ViewDataBinding.safeUnbox(placeHolder);
                // read bean.avatar
                beanAvatar = bean != null ? bean.getAvatar() : null;
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Placeholder, Activity and avatar string go to the adapter together, so each is read
            // again whenever any one of them changes.
            BountyPublishBindingAdapter.loadImage(this.avatarImage, act, beanAvatar, safeUnboxPlaceHolder);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryName, beanCategoryName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentNumber, beanCommentNumberJavaLangString);
            // The coin text has each ".00" removed: "100.00" shows as "100", "3.50" is unchanged,
            // and a null coin gives null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coin, beanCoinJavaLangStringReplace);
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
