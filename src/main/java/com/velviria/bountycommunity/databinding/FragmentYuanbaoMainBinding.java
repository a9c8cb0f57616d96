/*
 * Base binding for the yuanbao main fragment. It exposes the pay list, the title bar and the
 * agreement text view, and holds the bindable view model that the implementing subclass reads when
 * it rebinds.
 */
package com.velviria.bountycommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.bountycommunity.R;
import com.velviria.bountycommunity.yuanbao.viewmodel.YuanBaoMainViewModel;

import oms.mmc.fastlist.view.TopBarView;

public abstract class FragmentYuanbaoMainBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvPayList;

  @NonNull
  public final TopBarView titleBar;

  @NonNull
  public final TextView tvAgreement;

  /**
   * Written only through setVm so the subclass can flag it dirty; getVm reads it back.
   */
  @Bindable
  protected YuanBaoMainViewModel mVm;

  protected FragmentYuanbaoMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvPayList, TopBarView titleBar, TextView tvAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvPayList = rvPayList;
    this.titleBar = titleBar;
    this.tvAgreement = tvAgreement;
  }

  public abstract void setVm(@Nullable YuanBaoMainViewModel vm);

  @Nullable
  public YuanBaoMainViewModel getVm() {
    return mVm;
  }

  /**
   * Inflates with no parent and without attaching, using the default binding component; the caller
   * adds getRoot() to its container.
   */
  @NonNull
  public static FragmentYuanbaoMainBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentYuanbaoMainBinding>inflateInternal(inflater, R.layout.fragment_yuanbao_main, null, false, DataBindingUtil.getDefaultComponent());
  }
}
