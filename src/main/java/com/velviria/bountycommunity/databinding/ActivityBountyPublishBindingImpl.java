/*
 * Binds a BountyPublishViewModel and two optional variables, an item decoration and an RAdapter,
 * to the views of the bounty publish screen. The view model exposes fourteen LiveData values, each
 * registered under a local id from 0 to 13. When one of them changes, onFieldChange sets that id's
 * bit in mDirtyFlags and a rebind follows. The three setters set bits 0x4000, 0x8000 and 0x10000,
 * and invalidateAll sets 0x20000 to refresh everything. executeBindings takes and clears the flags
 * under the object lock, reads only the inputs whose bits are set, then pushes text, image,
 * visibility and RecyclerView updates through the binding adapters.
 */
package com.velviria.bountycommunity.databinding;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.bountycommunity.BR;
import com.velviria.bountycommunity.question.viewmodel.BountyPublishViewModel;

import java.util.List;

import bindingadapter.BountyPublishBindingAdapter;
import bindingadapter.RecyclerBindingAdapter;

import oms.mmc.fast.multitype.RAdapter;

/**
 * View fields and the mVm, mItemDecoration and mAdapter fields live in the superclass; this class
 * adds the root layout, the dirty-flag word and the logic that turns flags into view updates.
 */
public class ActivityBountyPublishBindingImpl extends ActivityBountyPublishBinding {

    /**
     * Null because this layout maps no included layouts; it is passed to mapBindings unchanged.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 11 to 29 of the bindings array. These are views the superclass
        // exposes but this binding never updates. Slots 0 to 10 are the views whose tags the
        // constructor clears and which executeBindings writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.vTopBarView, 11);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.vScrollView, 12);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.vBountyPublishUserInfoL, 13);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishUserInfo, 14);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishChangeArchives, 15);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishUserNameLab, 16);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishUserGenderLab, 17);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishUserBirthdayLab, 18);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishQuestionCategory, 19);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.ivBountyPublishSimilarQuestionL, 20);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishSimilarQuestionTitle, 21);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishSimilarQuestionChange, 22);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishQuestionContent, 23);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishQuestionContentTip, 24);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.etBountyPublishQuestionContent, 25);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishQuestionContentNumberTab, 26);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishUploadPictureTitle, 27);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishUploadPictureTitleExt, 28);
        sViewsWithIds.put(com.velviria.bountycommunity.R.id.tvBountyPublishBtnNext, 29);
    }
    // bits 0x1-0x2000: observed LiveData fields, 0x4000-0x10000: variables, 0x20000: full rebind
    public long mDirtyFlags = -1L;
    /**
     * Root ConstraintLayout from slot 0; it has no superclass field, and it is used here only to
     * clear its tag.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Builds a 30-slot bindings array (slots 0 to 29) from the inflated root and the id map above,
     * then hands it to the array constructor.
     */
    public ActivityBountyPublishBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    public ActivityBountyPublishBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the count of locally observed fields and matches ids 0 to 13 used by
        // updateLiveDataRegistration and onFieldChange. Adding a LiveData needs this count, a new
        // switch case and a new bit to agree. Each cast takes a view from a fixed slot, so the
        // slot numbers must stay in step with the id map and the superclass parameter order.
        super(bindingComponent, root, 14
            , (androidx.appcompat.widget.AppCompatEditText) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (oms.mmc.fastlist.view.TopBarView) bindings[11]
            );
        // Slot 0 is the layout root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Root and slots 1 to 10 have their tags set to null once the bindings array is built, so
        // code reading a tag on these views sees null.
        this.tvBountyPublishQuestionContentNumber.setTag(null);
        this.ivBountyPublishUserAvatar.setTag(null);
        this.tvBountyPublishUserBirthday.setTag(null);
        this.tvBountyPublishUserGender.setTag(null);
        this.tvBountyPublishUserName.setTag(null);
        this.vBountyPublishQuestionCategoryRv.setTag(null);
        this.vBountyPublishSimilarQuestionGroup.setTag(null);
        this.vBountyPublishSimilarQuestionRv.setTag(null);
        this.vBountyPublishUploadPictureGroup.setTag(null);
        this.vBountyPublishUploadPictureRv.setTag(null);
        // Stores this binding on the root view so it can be fetched again from that view.
        setRootTag(root);
        // Schedules the first full pass; without it nothing would be written until a variable or
        // LiveData changed. It also replaces the -1 start value of mDirtyFlags with the single
        // full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs because 0x20000 alone is enough: every check in executeBindings
        // includes that bit, for example 0x24020 and 0x30000 both contain 0x20000.
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // Several invalidations made before the pass runs coalesce into one pass, since each of
        // them only sets bits.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the -1 start value. The lock keeps this read
        // consistent with the setters and change handlers that write the flags.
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
        if (BR.vm == variableId) {
            setViewModel((com.velviria.bountycommunity.question.viewmodel.BountyPublishViewModel) variable);
        }
        else if (BR.itemDecoration == variableId) {
            setItemDecoration((androidx.recyclerview.widget.RecyclerView.ItemDecoration) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((oms.mmc.fast.multitype.RAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4000 is part of every view-model check in executeBindings, so a new view model
     * re-reads and re-registers all fourteen LiveData. Passing null re-registers each id with
     * null, which stops observing the old view model's values.
     */
    public void setViewModel(@Nullable com.velviria.bountycommunity.question.viewmodel.BountyPublishViewModel ViewModel) {
        this.mVm = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // notifyPropertyChanged tells listeners on this binding that vm changed; requestRebind
        // then schedules the pass that applies bit 0x4000.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    /**
     * Bit 0x8000 is tested only by the 0x28000 check, so this decoration reaches only the category
     * list. The similar and upload lists take their decorations from the view model.
     */
    public void setItemDecoration(@Nullable androidx.recyclerview.widget.RecyclerView.ItemDecoration ItemDecoration) {
        this.mItemDecoration = ItemDecoration;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.itemDecoration);
        super.requestRebind();
    }
    /**
     * Bit 0x10000 is tested only by the 0x30000 check, the category list's bindAdapter call; like
     * the decoration, this adapter is not read from the view model.
     */
    public void setAdapter(@Nullable oms.mmc.fast.multitype.RAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIntegerData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeBooleanData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeListDataThird((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Object>>) object, fieldId);
            case 3 :
                return onChangeListData((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Object>>) object, fieldId);
            case 4 :
                return onChangeStringDataFourth((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeStringData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeStringDataFifth((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeAdapterData((androidx.lifecycle.MutableLiveData<oms.mmc.fast.multitype.RAdapter>) object, fieldId);
            case 8 :
                return onChangeStringDataThird((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeListDataSecond((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Object>>) object, fieldId);
            case 10 :
                return onChangeDecorationDataSecond((androidx.lifecycle.MutableLiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration>) object, fieldId);
            case 11 :
                return onChangeDecorationData((androidx.lifecycle.MutableLiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration>) object, fieldId);
            case 12 :
                return onChangeStringDataSecond((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeAdapterDataSecond((androidx.lifecycle.MutableLiveData<oms.mmc.fast.multitype.RAdapter>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all, the field id that LiveData changes arrive with, marks the bit; any other field
     * id returns false and causes no rebind. Every handler below follows the same pattern. Bit 0x1
     * is the getGenderIconLive value, used as the avatar placeholder.
     */
    public final boolean onChangeIntegerData(androidx.lifecycle.MutableLiveData<java.lang.Integer> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 holds the getSimilarEmptyLive value, which drives both group visibilities.
     */
    public final boolean onChangeBooleanData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 holds getImageItemsLive, pushed to the upload picture list.
     */
    public final boolean onChangeListDataThird(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Object>> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 holds getItems, the category list contents.
     */
    public final boolean onChangeListData(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Object>> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 holds the getGenderTextLive text.
     */
    public final boolean onChangeStringDataFourth(androidx.lifecycle.MutableLiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 holds getContentLive, whose length fills the character count view.
     */
    public final boolean onChangeStringData(androidx.lifecycle.MutableLiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 holds getUserNameLive.
     */
    public final boolean onChangeStringDataFifth(androidx.lifecycle.MutableLiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 holds getSimilarAdapterLive.
     */
    public final boolean onChangeAdapterData(androidx.lifecycle.MutableLiveData<oms.mmc.fast.multitype.RAdapter> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 holds getLunarBirthdayLive.
     */
    public final boolean onChangeStringDataThird(androidx.lifecycle.MutableLiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 holds getSimilarItemsLive.
     */
    public final boolean onChangeListDataSecond(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Object>> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 holds getImageDecorationLive.
     */
    public final boolean onChangeDecorationDataSecond(androidx.lifecycle.MutableLiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 holds getSimilarDecorationLive.
     */
    public final boolean onChangeDecorationData(androidx.lifecycle.MutableLiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 holds getAvatarLive. It shares the 0x25001 check with the placeholder, so a
     * change to either one reloads the avatar image.
     */
    public final boolean onChangeStringDataSecond(androidx.lifecycle.MutableLiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 holds getImageAdapterLive.
     */
    public final boolean onChangeAdapterDataSecond(androidx.lifecycle.MutableLiveData<oms.mmc.fast.multitype.RAdapter> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock. A change that arrives during this pass
        // sets new bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read into locals once, so a setter called mid-pass only marks bits for the
        // next pass.
        BountyPublishViewModel vm = this.mVm;
        RecyclerView.ItemDecoration itemDecoration = this.mItemDecoration;
        RAdapter adapter = this.mAdapter;
        // View-model values start as null, false or 0, and views receive these defaults when the
        // view model or a LiveData is null.
        LiveData<Integer> vmAvatarPlaceholder = null;
        Integer vmAvatarPlaceholderGetValue = null;
        int vmAvatarPlaceholderSafeUnbox = 0;
        Context vmContext = null;
        LiveData<String> vmAvatar = null;
        String vmAvatarGetValue = null;
        LiveData<Boolean> vmUploadPictureVisible = null;
        boolean vmUploadPictureVisibleSafeUnbox = false;
        boolean notVmUploadPictureVisible = false;
        LiveData<List<Object>> vmUploadPictureItems = null;
        List<Object> vmUploadPictureItemsGetValue = null;
        LiveData<List<Object>> vmCategoryItems = null;
        List<Object> vmCategoryItemsGetValue = null;
        LiveData<String> vmUserGender = null;
        String vmUserGenderGetValue = null;
        LiveData<String> vmQuestionContent = null;
        String vmQuestionContentGetValue = null;
        String vmQuestionContentLength = null;
        LiveData<String> vmUserName = null;
        String vmUserNameGetValue = null;
        LiveData<RAdapter> vmSimilarQuestionAdapter = null;
        RAdapter vmSimilarQuestionAdapterGetValue = null;
        LiveData<String> vmUserBirthday = null;
        String vmUserBirthdayGetValue = null;
        LiveData<List<Object>> vmSimilarQuestionItems = null;
        List<Object> vmSimilarQuestionItemsGetValue = null;
        LiveData<RecyclerView.ItemDecoration> vmUploadPictureDecoration = null;
        RecyclerView.ItemDecoration vmUploadPictureDecorationGetValue = null;
        LiveData<RecyclerView.ItemDecoration> vmSimilarQuestionDecoration = null;
        RecyclerView.ItemDecoration vmSimilarQuestionDecorationGetValue = null;
        LiveData<RAdapter> vmUploadPictureAdapter = null;
        RAdapter vmUploadPictureAdapterGetValue = null;

        // 0x27fff covers every LiveData bit, the view-model bit 0x4000 and the full bit. A change
        // to only the decoration or adapter variable (0x8000, 0x10000) skips all view-model reads.
        if ((dirtyFlags & 0x27fffL) != 0) {
            // 0x25001 joins both avatar inputs, bit 0x1 (placeholder, id 0) and bit 0x1000
            // (avatar, id 12). A change to either re-reads both, since loadImage takes them
            // together with the context.
            if ((dirtyFlags & 0x25001L) != 0) {
                if (vm != null) {
                    vmAvatarPlaceholder = vm.getGenderIconLive();
                    vmContext = vm.getContext();
                    vmAvatar = vm.getAvatarLive();
                }
                // Registration happens even when the LiveData is null, which drops any observer
                // left under that id by a previous view model.
                updateLiveDataRegistration(0, vmAvatarPlaceholder);
                updateLiveDataRegistration(12, vmAvatar);
                if (vmAvatarPlaceholder != null) {
                    vmAvatarPlaceholderGetValue = vmAvatarPlaceholder.getValue();
                }
                if (vmAvatar != null) {
                    vmAvatarGetValue = vmAvatar.getValue();
                }
                // safeUnbox turns a null Integer into 0, so a missing placeholder reaches
                // loadImage as 0.
                vmAvatarPlaceholderSafeUnbox = ViewDataBinding.safeUnbox(vmAvatarPlaceholderGetValue);
            }
            // Bit 0x2 feeds two opposite visibilities. Example: if getSimilarEmptyLive holds true,
            // the upload group gets true and the similar-question group gets false; null or false
            // gives the reverse.
            if ((dirtyFlags & 0x24002L) != 0) {
                if (vm != null) {
                    vmUploadPictureVisible = vm.getSimilarEmptyLive();
                }
                updateLiveDataRegistration(1, vmUploadPictureVisible);
                vmUploadPictureVisibleSafeUnbox = ViewDataBinding.safeUnbox(vmUploadPictureVisible != null ? vmUploadPictureVisible.getValue() : null);
                notVmUploadPictureVisible = ViewDataBinding.safeUnbox(Boolean.valueOf(!vmUploadPictureVisibleSafeUnbox));
            }
            // Each block below has the same shape: get the LiveData from the view model, register
            // it under its id, then read its current value if the LiveData exists.
            if ((dirtyFlags & 0x24004L) != 0) {
                if (vm != null) {
                    vmUploadPictureItems = vm.getImageItemsLive();
                }
                updateLiveDataRegistration(2, vmUploadPictureItems);
                if (vmUploadPictureItems != null) {
                    vmUploadPictureItemsGetValue = vmUploadPictureItems.getValue();
                }
            }
            if ((dirtyFlags & 0x24008L) != 0) {
                if (vm != null) {
                    vmCategoryItems = vm.getItems();
                }
                updateLiveDataRegistration(3, vmCategoryItems);
                if (vmCategoryItems != null) {
                    vmCategoryItemsGetValue = vmCategoryItems.getValue();
                }
            }
            if ((dirtyFlags & 0x24010L) != 0) {
                if (vm != null) {
                    vmUserGender = vm.getGenderTextLive();
                }
                updateLiveDataRegistration(4, vmUserGender);
                if (vmUserGender != null) {
                    vmUserGenderGetValue = vmUserGender.getValue();
                }
            }
            // A null value counts as 0 characters and "hello" gives "5"; length() counts UTF-16
            // units, so a character outside the basic plane adds 2.
            if ((dirtyFlags & 0x24020L) != 0) {
                if (vm != null) {
                    vmQuestionContent = vm.getContentLive();
                }
                updateLiveDataRegistration(5, vmQuestionContent);
                if (vmQuestionContent != null) {
                    vmQuestionContentGetValue = vmQuestionContent.getValue();
                }
                // number of characters typed so far
                vmQuestionContentLength = String.valueOf(vmQuestionContentGetValue != null ? vmQuestionContentGetValue.length() : 0);
            }
            if ((dirtyFlags & 0x24040L) != 0) {
                if (vm != null) {
                    vmUserName = vm.getUserNameLive();
                }
                updateLiveDataRegistration(6, vmUserName);
                if (vmUserName != null) {
                    vmUserNameGetValue = vmUserName.getValue();
                }
            }
            // Adapters and decorations for the similar and upload lists come from LiveData, so the
            // view model can swap them at run time; the category list uses the binding variables
            // instead.
            if ((dirtyFlags & 0x24080L) != 0) {
                if (vm != null) {
                    vmSimilarQuestionAdapter = vm.getSimilarAdapterLive();
                }
                updateLiveDataRegistration(7, vmSimilarQuestionAdapter);
                if (vmSimilarQuestionAdapter != null) {
                    vmSimilarQuestionAdapterGetValue = vmSimilarQuestionAdapter.getValue();
                }
            }
            if ((dirtyFlags & 0x24100L) != 0) {
                if (vm != null) {
                    vmUserBirthday = vm.getLunarBirthdayLive();
                }
                updateLiveDataRegistration(8, vmUserBirthday);
                if (vmUserBirthday != null) {
                    vmUserBirthdayGetValue = vmUserBirthday.getValue();
                }
            }
            if ((dirtyFlags & 0x24200L) != 0) {
                if (vm != null) {
                    vmSimilarQuestionItems = vm.getSimilarItemsLive();
                }
                updateLiveDataRegistration(9, vmSimilarQuestionItems);
                if (vmSimilarQuestionItems != null) {
                    vmSimilarQuestionItemsGetValue = vmSimilarQuestionItems.getValue();
                }
            }
            if ((dirtyFlags & 0x24400L) != 0) {
                if (vm != null) {
                    vmUploadPictureDecoration = vm.getImageDecorationLive();
                }
                updateLiveDataRegistration(10, vmUploadPictureDecoration);
                if (vmUploadPictureDecoration != null) {
                    vmUploadPictureDecorationGetValue = vmUploadPictureDecoration.getValue();
                }
            }
            if ((dirtyFlags & 0x24800L) != 0) {
                if (vm != null) {
                    vmSimilarQuestionDecoration = vm.getSimilarDecorationLive();
                }
                updateLiveDataRegistration(11, vmSimilarQuestionDecoration);
                if (vmSimilarQuestionDecoration != null) {
                    vmSimilarQuestionDecorationGetValue = vmSimilarQuestionDecoration.getValue();
                }
            }
            // Mask 0x26000 is the image adapter's bit 0x2000 together with the view-model and full
            // bits.
            if ((dirtyFlags & 0x26000L) != 0) {
                if (vm != null) {
                    vmUploadPictureAdapter = vm.getImageAdapterLive();
                }
                updateLiveDataRegistration(13, vmUploadPictureAdapter);
                if (vmUploadPictureAdapter != null) {
                    vmUploadPictureAdapterGetValue = vmUploadPictureAdapter.getValue();
                }
            }
        }
        // The write phase tests the same masks as the read phase. A view is touched only when one
        // of its inputs changed, so locals left at their defaults for unchanged inputs are never
        // written out.
        if ((dirtyFlags & 0x24020L) != 0) {
            TextViewBindingAdapter.setText(this.tvBountyPublishQuestionContentNumber, vmQuestionContentLength);
        }
        if ((dirtyFlags & 0x25001L) != 0) {
            // Receives the view model's context, the avatar string and the unboxed placeholder
            // from this pass; with a null view model these are null, null and 0.
            BountyPublishBindingAdapter.loadImage(this.ivBountyPublishUserAvatar, vmContext, vmAvatarGetValue, vmAvatarPlaceholderSafeUnbox);
        }
        if ((dirtyFlags & 0x24100L) != 0) {
            TextViewBindingAdapter.setText(this.tvBountyPublishUserBirthday, vmUserBirthdayGetValue);
        }
        if ((dirtyFlags & 0x24010L) != 0) {
            TextViewBindingAdapter.setText(this.tvBountyPublishUserGender, vmUserGenderGetValue);
        }
        if ((dirtyFlags & 0x24040L) != 0) {
            TextViewBindingAdapter.setText(this.tvBountyPublishUserName, vmUserNameGetValue);
        }
        // The category list's adapter and decoration come from the setAdapter and
        // setItemDecoration variables, not from the view model.
        if ((dirtyFlags & 0x30000L) != 0) {
            RecyclerBindingAdapter.bindAdapter(this.vBountyPublishQuestionCategoryRv, adapter);
        }
        if ((dirtyFlags & 0x28000L) != 0) {
            // RecyclerBindingAdapter.setAdapter receives the item decoration here, as it does for
            // the other two lists.
            RecyclerBindingAdapter.setAdapter(this.vBountyPublishQuestionCategoryRv, itemDecoration);
        }
        if ((dirtyFlags & 0x24008L) != 0) {
            // The two trailing arguments are null for all three lists. In a full pass this call
            // runs after bindAdapter and the decoration call for the same view.
            RecyclerBindingAdapter.refreshList(this.vBountyPublishQuestionCategoryRv, vmCategoryItemsGetValue, null, null);
        }
        if ((dirtyFlags & 0x24002L) != 0) {
            // Each time this block runs, exactly one of the two groups receives true.
            BountyPublishBindingAdapter.setVisible(this.vBountyPublishSimilarQuestionGroup, notVmUploadPictureVisible);
            BountyPublishBindingAdapter.setVisible(this.vBountyPublishUploadPictureGroup, vmUploadPictureVisibleSafeUnbox);
        }
        if ((dirtyFlags & 0x24080L) != 0) {
            // A null adapter value or a null view model passes null here.
            RecyclerBindingAdapter.bindAdapter(this.vBountyPublishSimilarQuestionRv, vmSimilarQuestionAdapterGetValue);
        }
        if ((dirtyFlags & 0x24800L) != 0) {
            RecyclerBindingAdapter.setAdapter(this.vBountyPublishSimilarQuestionRv, vmSimilarQuestionDecorationGetValue);
        }
        if ((dirtyFlags & 0x24200L) != 0) {
            // Similar-question items from getSimilarItemsLive, bit 0x200.
            RecyclerBindingAdapter.refreshList(this.vBountyPublishSimilarQuestionRv, vmSimilarQuestionItemsGetValue, null, null);
        }
        if ((dirtyFlags & 0x26000L) != 0) {
            // The upload picture list follows the same three steps, adapter, decoration and items,
            // each gated by its own bit plus the view-model and full bits.
            RecyclerBindingAdapter.bindAdapter(this.vBountyPublishUploadPictureRv, vmUploadPictureAdapterGetValue);
        }
        if ((dirtyFlags & 0x24400L) != 0) {
            RecyclerBindingAdapter.setAdapter(this.vBountyPublishUploadPictureRv, vmUploadPictureDecorationGetValue);
        }
        if ((dirtyFlags & 0x24004L) != 0) {
            // Upload picture items come from getImageItemsLive, bit 0x4.
            RecyclerBindingAdapter.refreshList(this.vBountyPublishUploadPictureRv, vmUploadPictureItemsGetValue, null, null);
        }
    }
}
