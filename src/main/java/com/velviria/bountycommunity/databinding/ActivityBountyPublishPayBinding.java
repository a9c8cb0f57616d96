/*
 * Holds typed references to every view of the publish-and-pay layout, plus three bindable slots:
 * the view model, a RecyclerView item decoration and an RAdapter. A concrete subclass maps the
 * inflated layout into bindings and passes the views up through the constructor. It also
 * implements the three setters, which store into the protected m-fields and schedule a rebind.
 * Callers get an instance through inflate, then call the setters so the bound expressions have
 * values to read when the pending binding runs.
 */
package com.velviria.bountycommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.bountycommunity.R;
import com.velviria.bountycommunity.question.viewmodel.BountyPublishPayViewModel;

import oms.mmc.fast.multitype.RAdapter;
import oms.mmc.fastlist.view.TopBarView;

/**
 * Abstract data-binding base of the publish-and-pay screen. The Impl locates the views and binds
 * vm, the package adapter and its decoration.
 */
public abstract class ActivityBountyPublishPayBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Group, so changing its visibility changes the visibility of every view it
   * references. The privacy section can be shown or hidden through this one field instead of view
   * by view.
   */
  @NonNull
  public final Group gBountyPublishPayOpenPrivacy;

  @NonNull
  public final AppCompatImageView ivBountyPublishMoneyBg;

  /**
   * Typed as a text view despite the iv prefix, so text and click handling go through
   * AppCompatTextView methods, not image ones.
   */
  @NonNull
  public final AppCompatTextView ivBountyPublishMoneyBtnPay;

  @NonNull
  public final AppCompatImageView ivBountyPublishMoneyTitleImg;

  @NonNull
  public final AppCompatImageView ivBountyPublishPayTipBg;

  @NonNull
  public final AppCompatImageView ivBountyPublishPayUserInfoBg;

  @NonNull
  public final AppCompatTextView tvBountyPublishMoneyTitle;

  @NonNull
  public final AppCompatTextView tvBountyPublishMoneyTitleDes;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayOpenPrivacy;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayOpenPrivacyDesc;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayPrivilegeLab;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayQuestion;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayQuestionText;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayQuestionLab;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayTip;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayTipLab;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayUserBirthdayText;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayUserBirthdayLab;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayUserChineseZodiacText;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayUserChineseZodiacLab;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayUserInfoLab;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayUserLunarBirthdayText;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayUserLunarBirthdayLab;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayUserNameText;

  @NonNull
  public final AppCompatTextView tvBountyPublishPayUserNameLab;

  /**
   * One of two RecyclerViews on this screen. Which of them receives mAdapter and mItemDecoration
   * is decided by the bound layout, not by this class.
   */
  @NonNull
  public final RecyclerView rvBountyQuestionPublishPayCategory;

  /**
   * A SwitchCompat, so its on/off state is read through isChecked; the plain View in the next
   * field holds no checked state of its own.
   */
  @NonNull
  public final SwitchCompat vBountyPublishPayOpenPrivacyBtn;

  @NonNull
  public final View vBountyPublishPayOpenPrivacyBtnV;

  @NonNull
  public final RecyclerView rvBountyQuestionPublishPrivilege;

  @NonNull
  public final NestedScrollView vScrollView;

  @NonNull
  public final TopBarView vTopBarView;

  /**
   * Set only through setVm so the subclass can mark it dirty before rebinding. This class has no
   * getter for it, so callers keep their own reference to the view model.
   */
  @Bindable
  protected BountyPublishPayViewModel mVm;

  /**
   * Written only through setItemDecoration; like mVm, it has no getter in this class.
   */
  @Bindable
  protected RecyclerView.ItemDecoration mItemDecoration;

  /**
   * Adapter type from oms.mmc.fast.multitype, written only through setAdapter.
   */
  @Bindable
  protected RAdapter mAdapter;

  /** The parameters come in the order the Impl passes its binding slots. */
  protected ActivityBountyPublishPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group gBountyPublishPayOpenPrivacy,
      AppCompatImageView ivBountyPublishMoneyBg,
      AppCompatTextView ivBountyPublishMoneyBtnPay,
      AppCompatImageView ivBountyPublishMoneyTitleImg,
      AppCompatImageView ivBountyPublishPayTipBg,
      AppCompatImageView ivBountyPublishPayUserInfoBg,
      AppCompatTextView tvBountyPublishMoneyTitle,
      AppCompatTextView tvBountyPublishMoneyTitleDes,
      AppCompatTextView tvBountyPublishPayOpenPrivacy,
      AppCompatTextView tvBountyPublishPayOpenPrivacyDesc,
      AppCompatTextView tvBountyPublishPayPrivilegeLab,
      AppCompatTextView tvBountyPublishPayQuestion,
      AppCompatTextView tvBountyPublishPayQuestionText,
      AppCompatTextView tvBountyPublishPayQuestionLab,
      AppCompatTextView tvBountyPublishPayTip,
      AppCompatTextView tvBountyPublishPayTipLab,
      AppCompatTextView tvBountyPublishPayUserBirthdayText,
      AppCompatTextView tvBountyPublishPayUserBirthdayLab,
      AppCompatTextView tvBountyPublishPayUserChineseZodiacText,
      AppCompatTextView tvBountyPublishPayUserChineseZodiacLab,
      AppCompatTextView tvBountyPublishPayUserInfoLab,
      AppCompatTextView tvBountyPublishPayUserLunarBirthdayText,
      AppCompatTextView tvBountyPublishPayUserLunarBirthdayLab,
      AppCompatTextView tvBountyPublishPayUserNameText,
      AppCompatTextView tvBountyPublishPayUserNameLab,
      RecyclerView rvBountyQuestionPublishPayCategory,
      SwitchCompat vBountyPublishPayOpenPrivacyBtn,
      View vBountyPublishPayOpenPrivacyBtnV,
      RecyclerView rvBountyQuestionPublishPrivilege,
      NestedScrollView vScrollView,
      TopBarView vTopBarView) {
    // _localFieldCount tells the base class how many observable fields the subclass will register,
    // so it can size its listener table before any binding runs.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain field copies in parameter order; the subclass is responsible for passing, in each
    // slot, the view found for the matching ID or tag.
    this.gBountyPublishPayOpenPrivacy = gBountyPublishPayOpenPrivacy;
    this.ivBountyPublishMoneyBg = ivBountyPublishMoneyBg;
    this.ivBountyPublishMoneyBtnPay = ivBountyPublishMoneyBtnPay;
    this.ivBountyPublishMoneyTitleImg = ivBountyPublishMoneyTitleImg;
    this.ivBountyPublishPayTipBg = ivBountyPublishPayTipBg;
    this.ivBountyPublishPayUserInfoBg = ivBountyPublishPayUserInfoBg;
    this.tvBountyPublishMoneyTitle = tvBountyPublishMoneyTitle;
    this.tvBountyPublishMoneyTitleDes = tvBountyPublishMoneyTitleDes;
    this.tvBountyPublishPayOpenPrivacy = tvBountyPublishPayOpenPrivacy;
    this.tvBountyPublishPayOpenPrivacyDesc = tvBountyPublishPayOpenPrivacyDesc;
    this.tvBountyPublishPayPrivilegeLab = tvBountyPublishPayPrivilegeLab;
    this.tvBountyPublishPayQuestion = tvBountyPublishPayQuestion;
    this.tvBountyPublishPayQuestionText = tvBountyPublishPayQuestionText;
    this.tvBountyPublishPayQuestionLab = tvBountyPublishPayQuestionLab;
    this.tvBountyPublishPayTip = tvBountyPublishPayTip;
    this.tvBountyPublishPayTipLab = tvBountyPublishPayTipLab;
    this.tvBountyPublishPayUserBirthdayText = tvBountyPublishPayUserBirthdayText;
    this.tvBountyPublishPayUserBirthdayLab = tvBountyPublishPayUserBirthdayLab;
    this.tvBountyPublishPayUserChineseZodiacText = tvBountyPublishPayUserChineseZodiacText;
    this.tvBountyPublishPayUserChineseZodiacLab = tvBountyPublishPayUserChineseZodiacLab;
    this.tvBountyPublishPayUserInfoLab = tvBountyPublishPayUserInfoLab;
    this.tvBountyPublishPayUserLunarBirthdayText = tvBountyPublishPayUserLunarBirthdayText;
    this.tvBountyPublishPayUserLunarBirthdayLab = tvBountyPublishPayUserLunarBirthdayLab;
    this.tvBountyPublishPayUserNameText = tvBountyPublishPayUserNameText;
    this.tvBountyPublishPayUserNameLab = tvBountyPublishPayUserNameLab;
    this.rvBountyQuestionPublishPayCategory = rvBountyQuestionPublishPayCategory;
    this.vBountyPublishPayOpenPrivacyBtn = vBountyPublishPayOpenPrivacyBtn;
    this.vBountyPublishPayOpenPrivacyBtnV = vBountyPublishPayOpenPrivacyBtnV;
    this.rvBountyQuestionPublishPrivilege = rvBountyQuestionPublishPrivilege;
    this.vScrollView = vScrollView;
    this.vTopBarView = vTopBarView;
  }

  /**
   * Nullable; the subclass stores the value in mVm and requests a rebind rather than updating
   * views at once.
   */
  public abstract void setVm(@Nullable BountyPublishPayViewModel vm);

  public abstract void setItemDecoration(@Nullable RecyclerView.ItemDecoration itemDecoration);

  public abstract void setAdapter(@Nullable RAdapter adapter);

  /**
   * Inflates with no parent and without attaching, using the default binding component. The caller
   * must add getRoot() to a container or pass it to setContentView. The cast holds because this
   * layout resource is the one whose binding class this is.
   */
  @NonNull
  public static ActivityBountyPublishPayBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityBountyPublishPayBinding>inflateInternal(inflater, R.layout.activity_bounty_publish_pay, null, false, DataBindingUtil.getDefaultComponent());
  }
}
