/*
 * Keeps a category row's name text in step with its bean. setItem marks the item dirty and
 * schedules a rebind, and executeBindings then copies the bean's name into categoryName. The
 * activity is stored for getActivity, but no binding reads it.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.bountycommunity.BR;

/**
 * Binds the category's name. Dirty bits: 0x1 activity, 0x2 item, 0x4 full rebind.
 */
public class ItemBountyPublishCategoryBindingImpl extends ItemBountyPublishCategoryBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.view.ViewGroup mboundView0;

    public ItemBountyPublishCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, root and categoryName, both found by binding tag, since no ID-only views are
        // listed.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemBountyPublishCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the bean is not observed, so a change inside it shows only after
        // setItem or invalidateAll.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        this.mboundView0.setTag(null);
        this.categoryName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((android.app.Activity) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable android.app.Activity Activity) {
        // Stores only, with no dirty bit and no rebind. executeBindings never reads mActivity, so
        // changing it alters no view.
        this.mActivity = Activity;
    }
    @Override
    public void setItem(@Nullable com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields are registered.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears under the lock, so bits set during the pass schedule a new rebind.
            mDirtyFlags = 0;
        }
        com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean item = mItem;
        java.lang.String itemName = null;

        // Bit 0x2 (item) or 0x4 (full) triggers the update; a pass with only 0x1 set changes
        // nothing. Example: setItem sets 0x2, so the name is re-read, and a null item writes null
        // text.
        if ((dirtyFlags & 0x6L) != 0) {
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryName, itemName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
