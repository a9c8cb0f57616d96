/*
 * Abstract binding that data binding generates for the activity_bounty_publish layout: one final
 * field for each view with an id, found once when the layout is inflated, plus three bindable
 * variables. inflate goes through ViewDataBinding.inflateInternal, which inflates the layout
 * without a parent and returns the concrete subclass. The three abstract setters feed the
 * variables into the layout's binding expressions, and the subclass applies them to the views when
 * it rebinds.
 */
package com.velviria.bountycommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.bountycommunity.R;
import com.velviria.bountycommunity.question.viewmodel.BountyPublishViewModel;

import oms.mmc.fast.multitype.RAdapter;
import oms.mmc.fastlist.view.TopBarView;

/**
 * Abstract data-binding base of the publish screen. The Impl locates the views and binds vm, the
 * category adapter and its decoration.
 */
public abstract class ActivityBountyPublishBinding extends ViewDataBinding {
  /**
   * Fields are final and assigned once in the constructor, so each refers to the same view for the
   * binding's whole life; NonNull documents intent and is not checked at runtime.
   */
  @NonNull
  public final AppCompatEditText etBountyPublishQuestionContent;

  @NonNull
  public final AppCompatImageView ivBountyPublishSimilarQuestionL;

  @NonNull
  public final AppCompatTextView tvBountyPublishBtnNext;

  @NonNull
  public final AppCompatTextView tvBountyPublishChangeArchives;

  @NonNull
  public final AppCompatTextView tvBountyPublishQuestionCategory;

  @NonNull
  public final AppCompatTextView tvBountyPublishQuestionContent;

  @NonNull
  public final AppCompatTextView tvBountyPublishQuestionContentNumber;

  @NonNull
  public final AppCompatTextView tvBountyPublishQuestionContentNumberTab;

  @NonNull
  public final AppCompatTextView tvBountyPublishQuestionContentTip;

  @NonNull
  public final AppCompatTextView tvBountyPublishSimilarQuestionChange;

  @NonNull
  public final AppCompatTextView tvBountyPublishSimilarQuestionTitle;

  @NonNull
  public final AppCompatTextView tvBountyPublishUploadPictureTitle;

  @NonNull
  public final AppCompatTextView tvBountyPublishUploadPictureTitleExt;

  @NonNull
  public final AppCompatImageView ivBountyPublishUserAvatar;

  @NonNull
  public final AppCompatTextView tvBountyPublishUserBirthday;

  @NonNull
  public final AppCompatTextView tvBountyPublishUserBirthdayLab;

  @NonNull
  public final AppCompatTextView tvBountyPublishUserGender;

  @NonNull
  public final AppCompatTextView tvBountyPublishUserGenderLab;

  @NonNull
  public final AppCompatTextView tvBountyPublishUserInfo;

  @NonNull
  public final AppCompatTextView tvBountyPublishUserName;

  @NonNull
  public final AppCompatTextView tvBountyPublishUserNameLab;

  @NonNull
  public final RecyclerView vBountyPublishQuestionCategoryRv;

  /**
   * A ConstraintLayout Group: one visibility change on it shows or hides every view it references,
   * so the similar-question section moves as a whole.
   */
  @NonNull
  public final Group vBountyPublishSimilarQuestionGroup;

  @NonNull
  public final RecyclerView vBountyPublishSimilarQuestionRv;

  /**
   * The same kind of Group for the picture upload section, so that section is shown or hidden in
   * one call.
   */
  @NonNull
  public final Group vBountyPublishUploadPictureGroup;

  @NonNull
  public final RecyclerView vBountyPublishUploadPictureRv;

  @NonNull
  public final AppCompatImageView vBountyPublishUserInfoL;

  @NonNull
  public final NestedScrollView vScrollView;

  @NonNull
  public final TopBarView vTopBarView;

  /**
   * Protected so the generated subclass can read it when it rebinds; it is null until setViewModel
   * runs, and binding expressions treat a null variable as null values rather than failing.
   */
  @Bindable
  protected BountyPublishViewModel mVm;

  /**
   * mItemDecoration and mAdapter follow the same rule: the subclass's setters store them,
   * rebinding reads them, and both are null until set.
   */
  @Bindable
  protected RecyclerView.ItemDecoration mItemDecoration;

  @Bindable
  protected RAdapter mAdapter;

  /** The parameters come in the order the Impl passes its binding slots. */
  protected ActivityBountyPublishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etBountyPublishQuestionContent,
      AppCompatImageView ivBountyPublishSimilarQuestionL,
      AppCompatTextView tvBountyPublishBtnNext,
      AppCompatTextView tvBountyPublishChangeArchives,
      AppCompatTextView tvBountyPublishQuestionCategory,
      AppCompatTextView tvBountyPublishQuestionContent,
      AppCompatTextView tvBountyPublishQuestionContentNumber,
      AppCompatTextView tvBountyPublishQuestionContentNumberTab,
      AppCompatTextView tvBountyPublishQuestionContentTip,
      AppCompatTextView tvBountyPublishSimilarQuestionChange,
      AppCompatTextView tvBountyPublishSimilarQuestionTitle,
      AppCompatTextView tvBountyPublishUploadPictureTitle,
      AppCompatTextView tvBountyPublishUploadPictureTitleExt,
      AppCompatImageView ivBountyPublishUserAvatar,
      AppCompatTextView tvBountyPublishUserBirthday,
      AppCompatTextView tvBountyPublishUserBirthdayLab,
      AppCompatTextView tvBountyPublishUserGender,
      AppCompatTextView tvBountyPublishUserGenderLab,
      AppCompatTextView tvBountyPublishUserInfo,
      AppCompatTextView tvBountyPublishUserName,
      AppCompatTextView tvBountyPublishUserNameLab,
      RecyclerView vBountyPublishQuestionCategoryRv,
      Group vBountyPublishSimilarQuestionGroup,
      RecyclerView vBountyPublishSimilarQuestionRv,
      Group vBountyPublishUploadPictureGroup,
      RecyclerView vBountyPublishUploadPictureRv,
      AppCompatImageView vBountyPublishUserInfoL,
      NestedScrollView vScrollView,
      TopBarView vTopBarView) {
    // _localFieldCount is how many observable values the binding listens to; ViewDataBinding sizes
    // its listener slots from it, and _root becomes what getRoot returns.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view is stored exactly as passed, with no lookup or null check here; callers must keep
    // the declared order, since many parameters share a type and a swap would still compile.
    this.etBountyPublishQuestionContent = etBountyPublishQuestionContent;
    this.ivBountyPublishSimilarQuestionL = ivBountyPublishSimilarQuestionL;
    this.tvBountyPublishBtnNext = tvBountyPublishBtnNext;
    this.tvBountyPublishChangeArchives = tvBountyPublishChangeArchives;
    this.tvBountyPublishQuestionCategory = tvBountyPublishQuestionCategory;
    this.tvBountyPublishQuestionContent = tvBountyPublishQuestionContent;
    this.tvBountyPublishQuestionContentNumber = tvBountyPublishQuestionContentNumber;
    this.tvBountyPublishQuestionContentNumberTab = tvBountyPublishQuestionContentNumberTab;
    this.tvBountyPublishQuestionContentTip = tvBountyPublishQuestionContentTip;
    this.tvBountyPublishSimilarQuestionChange = tvBountyPublishSimilarQuestionChange;
    this.tvBountyPublishSimilarQuestionTitle = tvBountyPublishSimilarQuestionTitle;
    this.tvBountyPublishUploadPictureTitle = tvBountyPublishUploadPictureTitle;
    this.tvBountyPublishUploadPictureTitleExt = tvBountyPublishUploadPictureTitleExt;
    this.ivBountyPublishUserAvatar = ivBountyPublishUserAvatar;
    this.tvBountyPublishUserBirthday = tvBountyPublishUserBirthday;
    this.tvBountyPublishUserBirthdayLab = tvBountyPublishUserBirthdayLab;
    this.tvBountyPublishUserGender = tvBountyPublishUserGender;
    this.tvBountyPublishUserGenderLab = tvBountyPublishUserGenderLab;
    this.tvBountyPublishUserInfo = tvBountyPublishUserInfo;
    this.tvBountyPublishUserName = tvBountyPublishUserName;
    this.tvBountyPublishUserNameLab = tvBountyPublishUserNameLab;
    this.vBountyPublishQuestionCategoryRv = vBountyPublishQuestionCategoryRv;
    this.vBountyPublishSimilarQuestionGroup = vBountyPublishSimilarQuestionGroup;
    this.vBountyPublishSimilarQuestionRv = vBountyPublishSimilarQuestionRv;
    this.vBountyPublishUploadPictureGroup = vBountyPublishUploadPictureGroup;
    this.vBountyPublishUploadPictureRv = vBountyPublishUploadPictureRv;
    this.vBountyPublishUserInfoL = vBountyPublishUserInfoL;
    this.vScrollView = vScrollView;
    this.vTopBarView = vTopBarView;
  }

  /**
   * Accepts null, which clears the variable; a new view model replaces the old one on the next
   * rebind.
   */
  public abstract void setViewModel(@Nullable BountyPublishViewModel viewModel);

  /**
   * Accepts null as well; the value reaches views only through the layout's binding expressions,
   * not through any call here.
   */
  public abstract void setItemDecoration(@Nullable RecyclerView.ItemDecoration itemDecoration);

  public abstract void setAdapter(@Nullable RAdapter adapter);

  @NonNull
  public static ActivityBountyPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, so the root is attached nowhere and the
    // activity must hand getRoot to setContentView; getDefaultComponent passes the app-wide
    // binding component, or null when none was set.
    return ViewDataBinding.<ActivityBountyPublishBinding>inflateInternal(inflater, R.layout.activity_bounty_publish, null, false, DataBindingUtil.getDefaultComponent());
  }
}
