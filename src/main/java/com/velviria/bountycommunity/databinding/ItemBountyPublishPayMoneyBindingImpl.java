/*
 * Binds a package bean's title and coin text to the row's two text views, doing the work lazily
 * through a dirty-flag word. Setting the item or invalidating everything sets a bit and requests a
 * rebind. executeBindings later takes and clears the flags under the lock, reads the bean once and
 * writes both texts. The image view is only looked up and is never bound here.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.bountycommunity.BR;
import com.velviria.bountycommunity.R;

/**
 * Binds the package's title and coin text. Dirty bits: 0x1 item, 0x2 full rebind.
 */
public class ItemBountyPublishPayMoneyBindingImpl extends ItemBountyPublishPayMoneyBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps payImage's id to slot 3 of the bindings array so mapBindings can find it by id; the
        // constructor then casts slot 3 to the ImageView.
        sViewsWithIds.put(R.id.payImage, 3);
    }
    // views
    @NonNull
    public final android.view.ViewGroup mboundView0;

    public ItemBountyPublishPayMoneyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array: the root at 0, title at 1, coin at 2 and image at
        // 3, matching the casts in the other constructor.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemBountyPublishPayMoneyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // The views are now held in fields, so the lookup tags on them are cleared.
        this.mboundView0.setTag(null);
        this.packageCoin.setTag(null);
        this.packageTitle.setTag(null);
        setRootTag(root);
        // Starts from the full-rebind bit, so the first executeBindings writes both texts even if
        // setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed: 0x2 alone already forces every binding, so any other
                // pending bits add nothing.
                mDirtyFlags = 0x2L;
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
        // item is the only variable. Any other id returns false, so the caller can tell this
        // layout has no such variable.
        if (BR.item == variableId) {
            setItem((com.velviria.bountycommunity.bean.BountyQuestionPublishPackageBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.velviria.bountycommunity.bean.BountyQuestionPublishPackageBean Item) {
        this.mItem = Item;
        synchronized(this) {
            // Sets bit 0x1 under the same lock executeBindings uses to take and clear the flags,
            // so a change made during a bind is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velviria.bountycommunity.bean.BountyQuestionPublishPackageBean item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemCoinText = null;

        // 0x3 covers both the item bit and the full-rebind bit. For example, after setItem the
        // flags are 0x1, and 0x1 & 0x3 = 1, so the bean is read. A null item leaves both strings
        // null, which clears the texts.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.getCoinText()
                    itemCoinText = item.getCoinText();
                }
        }
        // Both texts depend on the same bits, so they are always written together.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packageCoin, itemCoinText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packageTitle, itemTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
