/*
 * Keeps five text views of fragment_commit_check in step with the certified value of a
 * CommitCheckViewModel. setVm and the LiveData observer set bits in mDirtyFlags under the object
 * lock and request a rebind. executeBindings then takes and clears those bits and re-registers the
 * observer on vm.getCertified(). It reads name, mobile_wechat, job, job_expertise and
 * job_experience from the current value and writes them to the TextViews. A null vm, LiveData or
 * value leaves all five strings null.
 */
package com.velviria.bountycommunity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velviria.bountycommunity.BR;
import com.velviria.bountycommunity.R;

public class FragmentCommitCheckBindingImpl extends FragmentCommitCheckBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no expression to slots 6 to 13 of the bindings array; slot 0 is
     * the root, and slots 1 to 5 are the expression-bound TextViews, which are not listed here.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vTopBarView, 6);
        sViewsWithIds.put(R.id.vCheckInfoTitle, 7);
        sViewsWithIds.put(R.id.vCheckInfoNameLab, 8);
        sViewsWithIds.put(R.id.vCheckInfoNumberLab, 9);
        sViewsWithIds.put(R.id.vCheckInfoJobLab, 10);
        sViewsWithIds.put(R.id.vCheckInfoSpecialtyLab, 11);
        sViewsWithIds.put(R.id.vCheckInfoExperienceLab, 12);
        sViewsWithIds.put(R.id.vCheckInfoContactTeacherBtn, 13);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCommitCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 14 slots, one for each index from 0 to 13 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public FragmentCommitCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells ViewDataBinding there is one observed field, vm.certified in slot 0. The
        // array indices follow the parent constructor's parameter order; for example, bindings[13]
        // is the contact button and bindings[5] the experience TextView.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (oms.mmc.fastlist.view.TopBarView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the root and the five bound TextViews once they have been located.
        this.mboundView0.setTag(null);
        this.vCheckInfoExperienceTv.setTag(null);
        this.vCheckInfoJobTv.setTag(null);
        this.vCheckInfoNameTv.setTag(null);
        this.vCheckInfoNumberTv.setTag(null);
        this.vCheckInfoSpecialtyTv.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings fills all five TextViews.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; 0x4 alone still falls inside the 0x7 mask, so the
                // next pass re-reads vm and its LiveData.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is recognised; other ids return false, and a non-null object of
        // another type throws ClassCastException in the cast.
        if (BR.vm == variableId) {
            setVm((com.velviria.bountycommunity.yuanbao.viewmodel.CommitCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.velviria.bountycommunity.yuanbao.viewmodel.CommitCheckViewModel Vm) {
        // The field is written before the flag, so the rebind that follows sees the new view
        // model; null is accepted and puts null into all five texts.
        this.vm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the one registered through updateLiveDataRegistration(0, ...) in
            // executeBindings.
            case 0 :
                return onChangeVmCertified((androidx.lifecycle.MutableLiveData<com.velviria.bountycommunity.bean.CertifiedBean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVmCertified(androidx.lifecycle.MutableLiveData<com.velviria.bountycommunity.bean.CertifiedBean> VmCertified, int fieldId) {
        // Only a whole-object change sets flag 0x1 and returns true; other field ids are ignored
        // and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock means changes that arrive during this
            // pass set new bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxVmCertifiedGetValueJobExperience = null;
        androidx.lifecycle.LiveData<com.velviria.bountycommunity.bean.CertifiedBean> vmCertified = null;
        java.lang.String vmCertifiedGetValueMobileWechat = null;
        com.velviria.bountycommunity.bean.CertifiedBean vmCertifiedGetValue = null;
        java.lang.String vmCertifiedGetValueJobExpertise = null;
        java.lang.String vmCertifiedGetValueJob = null;
        java.lang.String vmCertifiedGetValueName = null;
        com.velviria.bountycommunity.yuanbao.viewmodel.CommitCheckViewModel vm = this.vm;

        // All three flags share the 0x7 mask, so any change, such as 0x1 from a new LiveData
        // value, recomputes every text.
        if ((dirtyFlags & 0x7L) != 0) {

                if (vm != null) {
                    // read vm.certified
                    vmCertified = vm.getCertified();
                }
                // Registers slot 0 on each pass, even with null, so the observed LiveData follows
                // whichever vm is current.
                updateLiveDataRegistration(0, vmCertified);

                if (vmCertified != null) {
                    // read vm.certified.getValue()
                    vmCertifiedGetValue = vmCertified.getValue();
                }

                if (vmCertifiedGetValue != null) {
                    // read vm.certified.getValue().getJob_experience()
                    androidxDatabindingViewDataBindingSafeUnboxVmCertifiedGetValueJobExperience = vmCertifiedGetValue.getJob_experience();
                    // read vm.certified.getValue().getMobile_wechat()
                    vmCertifiedGetValueMobileWechat = vmCertifiedGetValue.getMobile_wechat();
                    // read vm.certified.getValue().getJob_expertise()
                    vmCertifiedGetValueJobExpertise = vmCertifiedGetValue.getJob_expertise();
                    // read vm.certified.getValue().getJob()
                    vmCertifiedGetValueJob = vmCertifiedGetValue.getJob();
                    // read vm.certified.getValue().getName()
                    vmCertifiedGetValueName = vmCertifiedGetValue.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The pairs are fixed: experience, job and name go to their own views, mobile_wechat
            // goes to the number view, and expertise goes to the specialty view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vCheckInfoExperienceTv, androidxDatabindingViewDataBindingSafeUnboxVmCertifiedGetValueJobExperience);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vCheckInfoJobTv, vmCertifiedGetValueJob);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vCheckInfoNameTv, vmCertifiedGetValueName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vCheckInfoNumberTv, vmCertifiedGetValueMobileWechat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vCheckInfoSpecialtyTv, vmCertifiedGetValueJobExpertise);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any pass runs.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.certified
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
