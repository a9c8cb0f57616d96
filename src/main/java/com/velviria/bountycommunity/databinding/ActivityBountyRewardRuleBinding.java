/*
 * Looks up the reward-rule screen's WebView and top bar inside an inflated LinearLayout and keeps
 * them with the root. inflate loads the layout and passes the root to bind, which fails at once
 * with the resource name of the first view it cannot find.
 */
package com.velviria.bountycommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velviria.bountycommunity.R;

import oms.mmc.fastlist.view.TopBarView;

public final class ActivityBountyRewardRuleBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WebView rewardRuleWebView;

  @NonNull
  public final TopBarView topBarView;

  public ActivityBountyRewardRuleBinding(@NonNull LinearLayout rootView,
      @NonNull WebView rewardRuleWebView, @NonNull TopBarView topBarView) {
    this.rootView = rootView;
    this.rewardRuleWebView = rewardRuleWebView;
    this.topBarView = topBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBountyRewardRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBountyRewardRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so the parent only supplies layout params,
    // and attaching is done by hand below. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_bounty_reward_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBountyRewardRuleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the error path while id still holds the
    // view id that was missing.
    missingId: {
      id = R.id.RewardRuleWebView;
      WebView rewardRuleWebView = ViewBindings.findChildViewById(rootView, id);
      if (rewardRuleWebView == null) {
        break missingId;
      }

      id = R.id.vH5TopBarView;
      TopBarView topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityBountyRewardRuleBinding((LinearLayout) rootView, rewardRuleWebView,
          topBarView);
    }
    // getResourceName turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
