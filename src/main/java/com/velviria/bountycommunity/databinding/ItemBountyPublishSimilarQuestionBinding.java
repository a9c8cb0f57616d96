/*
 * Holds the single text view of a similar-question row and the bean shown in it. The constructor
 * stores the view found in the inflated layout. setBean is left to a subclass that records the
 * bean and updates the text, and getBean returns the last bean set.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velviria.bountycommunity.bean.BountyQuestionPublishSimilarBean;

/**
 * Similar-question row of the publish page: the question's text; bean is bindable.
 */
public abstract class ItemBountyPublishSimilarQuestionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvBountyPublishSimilarQuestionItem;

  /**
   * Null until setBean is first called, so getBean returns null before any bind.
   */
  @Bindable
  protected BountyQuestionPublishSimilarBean mBean;

  protected ItemBountyPublishSimilarQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvBountyPublishSimilarQuestionItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBountyPublishSimilarQuestionItem = tvBountyPublishSimilarQuestionItem;
  }

  public abstract void setBean(@Nullable BountyQuestionPublishSimilarBean bean);

  @Nullable
  public BountyQuestionPublishSimilarBean getBean() {
    return mBean;
  }
}
