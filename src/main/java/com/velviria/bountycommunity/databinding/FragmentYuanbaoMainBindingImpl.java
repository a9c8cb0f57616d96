/*
 * Keeps the yuanbao main views in step with YuanBaoMainViewModel through dirty flags. Setters and
 * LiveData callbacks set bits in mDirtyFlags and schedule a rebind. executeBindings then takes and
 * clears the bits under the lock and updates only what those bits cover. The two click listeners
 * are built once and reused, each forwarding to the current view model.
 */
package com.velviria.bountycommunity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.bountycommunity.BR;
import com.velviria.bountycommunity.R;
import com.velviria.bountycommunity.yuanbao.viewmodel.YuanBaoMainViewModel;

import oms.mmc.fastlist.view.TopBarView;

/**
 * Binds vm.balance to the balance text, the pay button to vm.pay and the agreement to
 * vm.openAgreement.
 */
public class FragmentYuanbaoMainBindingImpl extends FragmentYuanbaoMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Lists only views that have an ID but no binding tag. The numbers are their slots in the
        // bindings array, after slots 0 to 3, which the tagged views take.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 4);
        sViewsWithIds.put(R.id.rvPayList, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    private OnClickListenerImpl mVmPayListener;
    private OnClickListenerImpl mVmOpenAgreementListener;

    public FragmentYuanbaoMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root, balance text, pay view, agreement text, title bar and pay list.
        // mapBindings fills them from the tags and the ID table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentYuanbaoMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[5]
            , (TopBarView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvAgreement.setTag(null);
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
        if (BR.vm == variableId) {
            setVm((YuanBaoMainViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable YuanBaoMainViewModel Vm) {
        // Stores first, then sets bit 0x2, so the next executeBindings re-reads both listeners and
        // the balance.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the balance LiveData. Any change to it sets only bit 0x1, so the next pass
        // updates the text but leaves the click listeners alone.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes and clears in one locked step, so a flag set during the pass triggers another
            // rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmBalanceGetValue = null;
        LiveData<String> vmBalance = null;
        OnClickListenerImpl vmPay = null;
        OnClickListenerImpl vmOpenAgreement = null;
        YuanBaoMainViewModel vm = mVm;

        if ((dirtyFlags & 0x7L) != 0) {
            // Listeners are rebuilt only when vm changed or everything is dirty (0x6). With vm
            // null both stay null, and the views below lose their click listeners.
            if ((dirtyFlags & 0x6L) != 0 && vm != null) {
                // read vm::pay, vm::openAgreement
                vmPay = (mVmPayListener == null ? (mVmPayListener = new OnClickListenerImpl(false)) : mVmPayListener).setValue(vm);
                vmOpenAgreement = (mVmOpenAgreementListener == null ? (mVmOpenAgreementListener = new OnClickListenerImpl(true)) : mVmOpenAgreementListener).setValue(vm);
            }
            if (vm != null) {
                // read vm.balance
                vmBalance = vm.getBalance();
            }
            // Registers the current LiveData as field 0 and drops any earlier one; a null value
            // unregisters. Updates reach the binding only once a lifecycle owner is set on it.
            updateLiveDataRegistration(0, vmBalance);
            if (vmBalance != null) {
                vmBalanceGetValue = vmBalance.getValue();
            }
        }
        // Example: flags of 0x1 alone (balance changed) skip this block, so the same listener
        // objects stay attached; 0x2 or 0x4 enter it.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView2.setOnClickListener(vmPay);
            this.tvAgreement.setOnClickListener(vmOpenAgreement);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, vmBalanceGetValue);
        }
    }

    /** vm::pay, or vm::openAgreement when agreement. */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private final boolean agreement;
        private YuanBaoMainViewModel value;

        OnClickListenerImpl(boolean agreement) {
            this.agreement = agreement;
        }

        public OnClickListenerImpl setValue(YuanBaoMainViewModel value) {
            this.value = value;
            // Returns null for a null view model, so the caller sets no listener rather than one
            // whose onClick would dereference null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            if (agreement) {
                this.value.openAgreement(arg0);
            } else {
                this.value.pay(arg0);
            }
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.balance
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
