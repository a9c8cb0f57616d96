/*
 * Binds the bounty publish-pay screen's views to a BountyPublishPayViewModel, and also to a
 * RecyclerView adapter and item decoration set directly on the binding, using the data binding
 * library's dirty-flag cycle. Setters and LiveData callbacks OR bits into mDirtyFlags under the
 * object lock and request a rebind. executeBindings later takes and clears those bits. It re-reads
 * and re-observes only the view-model LiveData whose bits call for it, then pushes the values into
 * five text views and two RecyclerViews. Bits 0x1 to 0x100 belong to observed LiveData slots 0 to
 * 8, 0x200 to vm, 0x400 to the item decoration, 0x800 to the adapter and 0x1000 to a full refresh.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.bountycommunity.BR;
import com.velviria.bountycommunity.R;

import bindingadapter.RecyclerBindingAdapter;

public class ActivityBountyPublishPayBindingImpl extends ActivityBountyPublishPayBinding {

    /**
     * There are no included layouts, so mapBindings receives null here and resolves only tagged
     * views and the ids listed below.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps layout view ids to slots 8 to 31 of the bindings array. Slots 0 to 7 are the root
        // and the seven views that carry bound expressions, which mapBindings finds by tag rather
        // than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vTopBarView, 8);
        sViewsWithIds.put(R.id.vScrollView, 9);
        sViewsWithIds.put(R.id.tvBountyPublishPayQuestionLab, 10);
        sViewsWithIds.put(R.id.tvBountyPublishPayQuestion, 11);
        sViewsWithIds.put(R.id.ivBountyPublishPayUserInfoBg, 12);
        sViewsWithIds.put(R.id.tvBountyPublishPayUserInfoLab, 13);
        sViewsWithIds.put(R.id.tvBountyPublishPayUserNameLab, 14);
        sViewsWithIds.put(R.id.tvBountyPublishPayUserChineseZodiacLab, 15);
        sViewsWithIds.put(R.id.tvBountyPublishPayUserBirthdayLab, 16);
        sViewsWithIds.put(R.id.tvBountyPublishPayUserLunarBirthdayLab, 17);
        sViewsWithIds.put(R.id.ivBountyPublishMoneyBg, 18);
        sViewsWithIds.put(R.id.ivBountyPublishMoneyTitleImg, 19);
        sViewsWithIds.put(R.id.tvBountyPublishMoneyTitle, 20);
        sViewsWithIds.put(R.id.tvBountyPublishMoneyTitleDes, 21);
        sViewsWithIds.put(R.id.tvBountyPublishPayPrivilegeLab, 22);
        sViewsWithIds.put(R.id.gBountyPublishPayOpenPrivacy, 23);
        sViewsWithIds.put(R.id.tvBountyPublishPayOpenPrivacy, 24);
        sViewsWithIds.put(R.id.tvBountyPublishPayOpenPrivacyDesc, 25);
        sViewsWithIds.put(R.id.vBountyPublishPayOpenPrivacyBtn, 26);
        sViewsWithIds.put(R.id.vBountyPublishPayOpenPrivacyBtnV, 27);
        sViewsWithIds.put(R.id.ivBountyPublishPayTipBg, 28);
        sViewsWithIds.put(R.id.tvBountyPublishPayTipLab, 29);
        sViewsWithIds.put(R.id.tvBountyPublishPayTip, 30);
        sViewsWithIds.put(R.id.ivBountyPublishMoneyBtnPay, 31);
    }

    /**
     * This is the root ConstraintLayout, taken from slot 0 of the bindings array.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityBountyPublishPayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves all 32 slots (0 to 31) of the layout in one pass, then hands the array to the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    public ActivityBountyPublishPayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the count of observable local fields, matching slots 0 to 8 used by
        // updateLiveDataRegistration and onFieldChange. Each cast must match the view type at that
        // slot in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 9
                , (androidx.constraintlayout.widget.Group) bindings[23]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (androidx.appcompat.widget.SwitchCompat) bindings[26]
                , (android.view.View) bindings[27]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.core.widget.NestedScrollView) bindings[9]
                , (oms.mmc.fastlist.view.TopBarView) bindings[8]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags mapBindings used to find the bound views. setRootTag then ties this
        // binding to root so the root can be mapped back to it.
        this.mboundView0.setTag(null);
        this.tvBountyPublishPayQuestionText.setTag(null);
        this.tvBountyPublishPayUserBirthdayText.setTag(null);
        this.tvBountyPublishPayUserChineseZodiacText.setTag(null);
        this.tvBountyPublishPayUserLunarBirthdayText.setTag(null);
        this.tvBountyPublishPayUserNameText.setTag(null);
        this.rvBountyQuestionPublishPayCategory.setTag(null);
        this.rvBountyQuestionPublishPrivilege.setTag(null);
        setRootTag(root);
        // Leaves only the full-refresh bit set, so the first executeBindings reads every
        // view-model LiveData and sets every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing. 0x1000 is part of every mask in executeBindings, so
            // this one bit forces every read and every view update. It also replaces the all-ones
            // start value of the field.
            mDirtyFlags = 0x1000L;
        }
        // Schedules a later executeBindings pass instead of binding here, so several changes
        // before that pass are applied together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the all-ones start value, means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each known variable id goes through its typed setter so the dirty bit and notification
        // are applied. A value of the wrong type throws ClassCastException at the cast.
        if (BR.vm == variableId) {
            setVm((com.velviria.bountycommunity.question.viewmodel.BountyPublishPayViewModel) variable);
        } else if (BR.itemDecoration == variableId) {
            setItemDecoration((androidx.recyclerview.widget.RecyclerView.ItemDecoration) variable);
        } else if (BR.adapter == variableId) {
            setAdapter((oms.mmc.fast.multitype.RAdapter) variable);
        } else {
            // Unknown ids change no state and report false, telling the caller this layout has no
            // such variable.
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.velviria.bountycommunity.question.viewmodel.BountyPublishPayViewModel Vm) {
        // Only the flag update is synchronized. executeBindings reads mVm into a local after
        // taking the flags, so a new value set before that point is picked up in the same pass.
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x200 is in every view-model LiveData mask (0x1201 through 0x1300), so a new
            // view model makes the next pass re-read and re-observe all nine LiveData. It is
            // absent from 0x1800 and 0x1400, so the directly set adapter and decoration are not
            // reapplied.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    public void setItemDecoration(@Nullable androidx.recyclerview.widget.RecyclerView.ItemDecoration ItemDecoration) {
        this.mItemDecoration = ItemDecoration;
        synchronized (this) {
            // 0x400 feeds only the 0x1400 check, which reapplies this decoration to the category
            // list.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.itemDecoration);
        super.requestRebind();
    }

    public void setAdapter(@Nullable oms.mmc.fast.multitype.RAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            // 0x800 feeds only the 0x1800 check, which rebinds this adapter on the category list.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, and
        // returning true tells the base class a rebind is needed. Slot 0 holds getCategoryName, 1
        // getItems, 2 getZodiacText, 3 getItemDecoration, 4 getUserInfoText, 5 getAdapter, 6
        // getPrivileges, 7 getLunarBirthday and 8 getBirthdayText. Each handler's bit drives the
        // views for that slot, regardless of its name.
        switch (localFieldId) {
            case 0:
                return onQuestionTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onObjectListChanged((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Object>>) object, fieldId);
            case 2:
                return onSubtitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3:
                return onItemDecorationChanged((androidx.lifecycle.MutableLiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration>) object, fieldId);
            case 4:
                return onPayTipChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5:
                return onAdapterChanged((androidx.lifecycle.MutableLiveData<oms.mmc.fast.multitype.RAdapter>) object, fieldId);
            case 6:
                return onPrivilegeListChanged((androidx.lifecycle.MutableLiveData<java.util.List<com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean>>) object, fieldId);
            case 7:
                return onDescriptionChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8:
                return onUserInfoTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // Any slot outside 0 to 8 is ignored and schedules nothing.
        return false;
    }

    public final boolean onQuestionTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> QuestionText, int fieldId) {
        // A LiveData change reaches this method with field id 0, which is BR._all, and only that
        // id marks the slot dirty. Bit 0x1 updates the question text view from getCategoryName.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onObjectListChanged(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Object>> ObjectList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x2 drives the refreshList call for the category list.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onSubtitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> Subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x4 re-runs only the zodiac read and its text view. For example, flags 0x4
                // give 0x1204 & 0x4 = 0x4, while every other mask ANDs to zero.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onItemDecorationChanged(androidx.lifecycle.MutableLiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration> ItemDecoration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x8 reapplies the view model's decoration to the privilege list.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onPayTipChanged(androidx.lifecycle.MutableLiveData<java.lang.String> PayTip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x10 updates the user-name text view from getUserInfoText.
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onAdapterChanged(androidx.lifecycle.MutableLiveData<oms.mmc.fast.multitype.RAdapter> Adapter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x20 rebinds the privilege list's adapter from the view model.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public final boolean onPrivilegeListChanged(androidx.lifecycle.MutableLiveData<java.util.List<com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean>> PrivilegeList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x40 refreshes the privilege list's items.
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    public final boolean onDescriptionChanged(androidx.lifecycle.MutableLiveData<java.lang.String> Description, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x80 updates the lunar-birthday text view.
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    public final boolean onUserInfoTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> UserInfoText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x100 updates the birthday text view.
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A change arriving during this pass
        // therefore sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every read starts as null. With no view model, or a LiveData that holds null, the
        // matching text view is set to null and the list calls receive null.
        androidx.lifecycle.MutableLiveData<java.lang.String> vmQuestionText = null;
        java.lang.String vmBirthdayTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Object>> vmObjectList = null;
        // The fields are copied once, so the whole pass works with one vm, adapter and decoration
        // even if a setter runs meanwhile.
        com.velviria.bountycommunity.question.viewmodel.BountyPublishPayViewModel vm = mVm;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration = mItemDecoration;
        oms.mmc.fast.multitype.RAdapter adapter = mAdapter;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmZodiacText = null;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration vmItemDecorationGetValue = null;
        java.lang.String vmUserInfoGetValue = null;
        oms.mmc.fast.multitype.RAdapter vmAdapterGetValue = null;
        java.util.List<com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean> vmPrivilegesGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmLunarBirthday = null;
        java.lang.String vmQuestionTextGetValue = null;
        java.lang.String vmLunarBirthdayGetValue = null;
        java.util.List<java.lang.Object> vmObjectListGetValue = null;
        androidx.lifecycle.MutableLiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration> vmItemDecoration = null;
        java.lang.String vmZodiacTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean>> vmPrivileges = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmUserInfo = null;
        androidx.lifecycle.MutableLiveData<oms.mmc.fast.multitype.RAdapter> vmAdapter = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmBirthdayText = null;

        // 0x13ff covers the full-refresh bit, the view-model bit and all nine LiveData bits. When
        // only 0x400 or 0x800 is set, no view-model data is read.
        if ((dirtyFlags & 0x13ffL) != 0) {


            // Each read block runs when its own bit, 0x200 or 0x1000 is set. For example, 0x1201 =
            // 0x1000 | 0x200 | 0x1.
            if ((dirtyFlags & 0x1201L) != 0) {
                // read vm.questionText
                vmQuestionText = (vm != null) ? vm.getCategoryName() : null;
                // Registering slot 0 moves the observer onto the current LiveData. Passing null
                // when vm is null drops the old observer, so a replaced view model stops driving
                // this binding.
                updateLiveDataRegistration(0, vmQuestionText);


                // getValue is read after registering and can itself be null when the LiveData
                // holds no value.
                if (vmQuestionText != null) {
                    // read vm.questionText.getValue()
                    vmQuestionTextGetValue = vmQuestionText.getValue();
                }
            }
            if ((dirtyFlags & 0x1202L) != 0) {
                // read vm.objectList
                vmObjectList = (vm != null) ? vm.getItems() : null;
                updateLiveDataRegistration(1, vmObjectList);


                if (vmObjectList != null) {
                    // read vm.objectList.getValue()
                    vmObjectListGetValue = vmObjectList.getValue();
                }
            }
            if ((dirtyFlags & 0x1204L) != 0) {
                // read vm.zodiacText
                vmZodiacText = (vm != null) ? vm.getZodiacText() : null;
                updateLiveDataRegistration(2, vmZodiacText);


                if (vmZodiacText != null) {
                    // read vm.zodiacText.getValue()
                    vmZodiacTextGetValue = vmZodiacText.getValue();
                }
            }
            // Slots 3 and 5 feed the privilege list. The category list's decoration and adapter
            // come from the setters instead.
            if ((dirtyFlags & 0x1208L) != 0) {
                // read vm.itemDecoration
                vmItemDecoration = (vm != null) ? vm.getItemDecoration() : null;
                updateLiveDataRegistration(3, vmItemDecoration);


                if (vmItemDecoration != null) {
                    // read vm.itemDecoration.getValue()
                    vmItemDecorationGetValue = vmItemDecoration.getValue();
                }
            }
            if ((dirtyFlags & 0x1210L) != 0) {
                // read vm.userInfo
                vmUserInfo = (vm != null) ? vm.getUserInfoText() : null;
                updateLiveDataRegistration(4, vmUserInfo);


                if (vmUserInfo != null) {
                    // read vm.userInfo.getValue()
                    vmUserInfoGetValue = vmUserInfo.getValue();
                }
            }
            if ((dirtyFlags & 0x1220L) != 0) {
                // read vm.adapter
                vmAdapter = (vm != null) ? vm.getAdapter() : null;
                updateLiveDataRegistration(5, vmAdapter);


                if (vmAdapter != null) {
                    // read vm.adapter.getValue()
                    vmAdapterGetValue = vmAdapter.getValue();
                }
            }
            if ((dirtyFlags & 0x1240L) != 0) {
                // read vm.privileges
                vmPrivileges = (vm != null) ? vm.getPrivileges() : null;
                updateLiveDataRegistration(6, vmPrivileges);


                if (vmPrivileges != null) {
                    // read vm.privileges.getValue()
                    vmPrivilegesGetValue = vmPrivileges.getValue();
                }
            }
            if ((dirtyFlags & 0x1280L) != 0) {
                // read vm.lunarBirthday
                vmLunarBirthday = (vm != null) ? vm.getLunarBirthday() : null;
                updateLiveDataRegistration(7, vmLunarBirthday);


                if (vmLunarBirthday != null) {
                    // read vm.lunarBirthday.getValue()
                    vmLunarBirthdayGetValue = vmLunarBirthday.getValue();
                }
            }
            if ((dirtyFlags & 0x1300L) != 0) {
                // read vm.birthdayText
                vmBirthdayText = (vm != null) ? vm.getBirthdayText() : null;
                updateLiveDataRegistration(8, vmBirthdayText);


                if (vmBirthdayText != null) {
                    // read vm.birthdayText.getValue()
                    vmBirthdayTextGetValue = vmBirthdayText.getValue();
                }
            }
        }
        // Views are updated only for changed bits. Each text view uses the same mask as its read
        // block above, so the value read there is the one applied.
        if ((dirtyFlags & 0x1201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBountyPublishPayQuestionText, vmQuestionTextGetValue);
        }
        if ((dirtyFlags & 0x1300L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBountyPublishPayUserBirthdayText, vmBirthdayTextGetValue);
        }
        if ((dirtyFlags & 0x1204L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBountyPublishPayUserChineseZodiacText, vmZodiacTextGetValue);
        }
        if ((dirtyFlags & 0x1280L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBountyPublishPayUserLunarBirthdayText, vmLunarBirthdayGetValue);
        }
        if ((dirtyFlags & 0x1210L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBountyPublishPayUserNameText, vmUserInfoGetValue);
        }
        // The category list takes the adapter and itemDecoration set on the binding (bits 0x800
        // and 0x400), and only its items come from vm.getItems. For each list the calls run in
        // adapter, decoration, items order, so a full pass performs all three in that sequence.
        if ((dirtyFlags & 0x1800L) != 0) {
            RecyclerBindingAdapter.bindAdapter(this.rvBountyQuestionPublishPayCategory, adapter);
        }
        if ((dirtyFlags & 0x1400L) != 0) {
            RecyclerBindingAdapter.setAdapter(this.rvBountyQuestionPublishPayCategory, itemDecoration);
        }
        if ((dirtyFlags & 0x1202L) != 0) {
            // Every refreshList call here passes null for both trailing parameters.
            RecyclerBindingAdapter.refreshList(this.rvBountyQuestionPublishPayCategory, vmObjectListGetValue, null, null);
        }
        // The privilege list is fed entirely from the view model: adapter from slot 5, decoration
        // from slot 3 and items from slot 6.
        if ((dirtyFlags & 0x1220L) != 0) {
            RecyclerBindingAdapter.bindAdapter(this.rvBountyQuestionPublishPrivilege, vmAdapterGetValue);
        }
        if ((dirtyFlags & 0x1208L) != 0) {
            RecyclerBindingAdapter.setAdapter(this.rvBountyQuestionPublishPrivilege, vmItemDecorationGetValue);
        }
        if ((dirtyFlags & 0x1240L) != 0) {
            RecyclerBindingAdapter.refreshList(this.rvBountyQuestionPublishPrivilege, vmPrivilegesGetValue, null, null);
        }
    }

    /**
     * The all-ones start value is replaced by 0x1000 when the constructor calls invalidateAll.
     * After that, setters and LiveData callbacks set bits and executeBindings clears them, each
     * under this object's lock.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
