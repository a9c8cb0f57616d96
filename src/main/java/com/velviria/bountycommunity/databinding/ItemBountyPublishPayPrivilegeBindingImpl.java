/*
 * Turns a privilege bean into an icon load and two text updates on the row, driven by a dirty-flag
 * word. setActivity and setItem each set their own bit and request a rebind, while invalidateAll
 * sets the full-rebind bit. executeBindings then takes and clears the flags under the lock and
 * reads the bean's icon, title and subtitle once. It writes only the views whose inputs changed:
 * the icon needs the activity and the item, and the texts need only the item.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.bountycommunity.BR;
import com.velviria.bountycommunity.R;

import bindingadapter.BountyPublishBindingAdapter;

/**
 * Binds the privilege's icon, title and subtitle. Dirty bits: 0x1 activity, 0x2 item, 0x4 full
 * rebind.
 */
public class ItemBountyPublishPayPrivilegeBindingImpl extends ItemBountyPublishPayPrivilegeBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null: no view is looked up by id, so all four slots of the bindings array come from the
     * bound views.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.view.ViewGroup mboundView0;

    public ItemBountyPublishPayPrivilegeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemBountyPublishPayPrivilegeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the icon, slot 2 the title and slot 3 the subtitle. The superclass takes icon,
        // subtitle, title, so slots 3 and 2 are passed in that swapped order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        this.mboundView0.setTag(null);
        this.privilegeIcon.setTag(null);
        this.privilegeSubTitle.setTag(null);
        this.privilegeTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 on its own matches every mask in executeBindings, so the first pass loads
                // the icon and writes both texts.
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
        // activity and item are the only variables; any other id returns false.
        if (BR.activity == variableId) {
            setActivity((android.app.Activity) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable android.app.Activity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 affects only the icon load, because the text mask 0x6 excludes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 falls inside both masks, so a new item reloads the icon and rewrites both
            // texts.
            mDirtyFlags |= 0x2L;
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
        android.app.Activity activity = mActivity;
        com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean item = mItem;
        java.lang.String itemIconImage = null;
        java.lang.String itemTitle = null;
        java.lang.String itemSubTitle = null;

        // 0x7 is any of activity, item or full rebind. The bean is read whenever any of them
        // changed, because the icon needs its URL even when only the activity changed.
        if ((dirtyFlags & 0x7L) != 0) {
                if (item != null) {
                    itemIconImage = item.getIconImage();
                    itemTitle = item.getTitle();
                    itemSubTitle = item.getSubTitle();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs on any of the three bits. For example, setActivity alone gives flags 0x1, and
            // 0x1 & 0x7 = 1, so the icon is reloaded with the current URL and the placeholder
            // resource.
            BountyPublishBindingAdapter.loadImage(this.privilegeIcon, activity, itemIconImage, R.drawable.community_common_place_holder);
        }
        // 0x6 is item or full rebind. After setActivity alone, 0x1 & 0x6 = 0, so the texts are
        // left as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.privilegeTitle, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.privilegeSubTitle, itemSubTitle);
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
