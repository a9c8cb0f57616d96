package common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import oms.mmc.R;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * The bars of an MMC screen: wraps the screen's content between an {@link MMCTopBarView} and an
 * {@link MMCBottomBarView} (hidden until asked for), and shows the screen's title in the top bar.
 */
public class ActivityHelper {

    private View contentView;
    private MMCTopBarView topBar;
    private MMCBottomBarView bottomBar;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.oms_mmc_base_layout, null);
        topBar = contentView.findViewById(R.id.oms_mmc_top_bar);
        bottomBar = contentView.findViewById(R.id.oms_mmc_bottom_bar);
        CharSequence title = activity.getTitle();
        if (!TextUtils.isEmpty(title)) {
            handleTitle(title);
        }
    }

    /** Puts the screen's own view between the bars. */
    public void attachView(View view) {
        FrameLayout container = contentView.findViewById(R.id.oms_mmc_content_container);
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public MMCTopBarView getTopBar() {
        return topBar;
    }

    public MMCBottomBarView getBottomBar() {
        return bottomBar;
    }

    public void setBarsVisible(boolean visible) {
        topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        setBottomBarVisible(visible);
    }

    public void setBottomBarVisible(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** @return true when the title went to the top bar */
    public boolean handleTitle(CharSequence title) {
        if (topBar == null) {
            return false;
        }
        topBar.getTopTextView().setText(title);
        return true;
    }

    public boolean handleTitle(int titleId) {
        return topBar != null && handleTitle(topBar.getContext().getText(titleId));
    }

    /** The bars' popups don't stay over a screen that is no longer in front. */
    public void onPause() {
        dismiss(topBar == null ? null : topBar.popupWindow);
        dismiss(bottomBar == null ? null : bottomBar.morePopupWindow);
    }

    public void onResume() {
    }

    public void onDestroy() {
        onPause();
    }

    private static void dismiss(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
