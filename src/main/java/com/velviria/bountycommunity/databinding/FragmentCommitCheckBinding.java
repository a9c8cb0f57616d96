/*
 * Declares the data-binding type for fragment_commit_check: thirteen view fields, a bindable vm of
 * type CommitCheckViewModel, and inflate methods. The constructor forwards the component, the root
 * and the count of observed fields to ViewDataBinding, then stores the views. Slot mapping,
 * expression evaluation and the vm setter live in FragmentCommitCheckBindingImpl.
 */
package com.velviria.bountycommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velviria.bountycommunity.R;
import com.velviria.bountycommunity.yuanbao.viewmodel.CommitCheckViewModel;

import oms.mmc.fastlist.view.TopBarView;

public abstract class FragmentCommitCheckBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView vCheckInfoContactTeacherBtn;

  @NonNull
  public final AppCompatTextView vCheckInfoExperienceLab;

  @NonNull
  public final AppCompatTextView vCheckInfoExperienceTv;

  @NonNull
  public final AppCompatTextView vCheckInfoJobLab;

  @NonNull
  public final AppCompatTextView vCheckInfoJobTv;

  @NonNull
  public final AppCompatTextView vCheckInfoNameLab;

  @NonNull
  public final AppCompatTextView vCheckInfoNameTv;

  @NonNull
  public final AppCompatTextView vCheckInfoNumberLab;

  @NonNull
  public final AppCompatTextView vCheckInfoNumberTv;

  @NonNull
  public final AppCompatTextView vCheckInfoSpecialtyLab;

  @NonNull
  public final AppCompatTextView vCheckInfoSpecialtyTv;

  @NonNull
  public final AppCompatTextView vCheckInfoTitle;

  @NonNull
  public final TopBarView vTopBarView;

  /**
   * Assigning this field directly skips the dirty flag and rebind that setVm in the implementation
   * performs, so the views would keep their old text.
   */
  @Bindable
  public CommitCheckViewModel vm;

  /**
   * Parameters arrive with each Tv before its Lab, the reverse of the field order, while the body
   * assigns by name; callers must follow this parameter order, not the field list.
   */
  public FragmentCommitCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView vCheckInfoContactTeacherBtn, AppCompatTextView vCheckInfoExperienceTv,
      AppCompatTextView vCheckInfoExperienceLab, AppCompatTextView vCheckInfoJobTv,
      AppCompatTextView vCheckInfoJobLab, AppCompatTextView vCheckInfoNameTv,
      AppCompatTextView vCheckInfoNameLab, AppCompatTextView vCheckInfoNumberTv,
      AppCompatTextView vCheckInfoNumberLab, AppCompatTextView vCheckInfoSpecialtyTv,
      AppCompatTextView vCheckInfoSpecialtyLab, AppCompatTextView vCheckInfoTitle,
      TopBarView vTopBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vCheckInfoContactTeacherBtn = vCheckInfoContactTeacherBtn;
    this.vCheckInfoExperienceLab = vCheckInfoExperienceLab;
    this.vCheckInfoExperienceTv = vCheckInfoExperienceTv;
    this.vCheckInfoJobLab = vCheckInfoJobLab;
    this.vCheckInfoJobTv = vCheckInfoJobTv;
    this.vCheckInfoNameLab = vCheckInfoNameLab;
    this.vCheckInfoNameTv = vCheckInfoNameTv;
    this.vCheckInfoNumberLab = vCheckInfoNumberLab;
    this.vCheckInfoNumberTv = vCheckInfoNumberTv;
    this.vCheckInfoSpecialtyLab = vCheckInfoSpecialtyLab;
    this.vCheckInfoSpecialtyTv = vCheckInfoSpecialtyTv;
    this.vCheckInfoTitle = vCheckInfoTitle;
    this.vTopBarView = vTopBarView;
  }

  /**
   * Delegates to the two-argument overload, passing DataBindingUtil's default component.
   */
  @NonNull
  public static FragmentCommitCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCommitCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, then returns the binding the data-binding
    // library creates for this layout, typed as this class.
    return ViewDataBinding.<FragmentCommitCheckBinding>inflateInternal(inflater, R.layout.fragment_commit_check, null, false, component);
  }
}
