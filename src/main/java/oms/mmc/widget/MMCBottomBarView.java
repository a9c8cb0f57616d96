/*
 * Hosts a bottom bar inflated from a layout: a banner row, plus a separately inflated "more"
 * layout shown in a PopupWindow at the bottom right. setBottomLayout and addBottomView remove
 * every existing child, including the inflated banner, while bannerLayout keeps its old reference.
 * The popup is created lazily once and then reused. getBottomMoreItemButton uses maxItemCount to
 * find the more button's slot in the banner.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import oms.mmc.R;

/**
 * 底部广告条
 *
 */
public class MMCBottomBarView extends LinearLayout {

	public boolean showMoreItem = true;
	public boolean moreItemShown = false;

	/**
	 * 底部条默认最大的显示个数，包括更多按钮
	 */
	public int maxItemCount = 4;

	public LinearLayout bannerLayout;
	public LinearLayout moreLayout;
	public PopupWindow morePopupWindow;

	public MMCBottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public final void init(Context context) {
		inflate(context, R.layout.oms_mmc_bottom_bar_view, this);
		bannerLayout = (LinearLayout) findViewById(R.id.oms_mmc_bottom_banner_layout);
		// Inflated with a null parent, so it is not attached to this bar. It becomes the popup's
		// content view.
		moreLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.oms_mmc_bottom_more_layout, null);
	}

	/**
	 * 设置底部条布局
	 * @param v 布局
	 */
	public void setBottomLayout(View v) {
		// -1 and -1 are MATCH_PARENT in both directions.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);

		addBottomView(v, layoutParams);
	}

	/**
	 * 设置底部条布局
	 * @param layoutId 布局资源Id
	 */
	public void setBottomLayout(int layoutId) {
		// Replaces every child. bannerLayout then still points at the detached banner, and
		// getBottomBarHeight reads that view.
		removeAllViews();
		inflate(getContext(), layoutId, this);
	}

	/**
	 * A null layoutParams falls back to addView's default params.
	 */
	public void addBottomView(View v, LinearLayout.LayoutParams layoutParams) {
		removeAllViews();
		if (layoutParams == null) {
			addView(v);
		} else {
			addView(v, layoutParams);
		}
	}

	/**
	 * 设置显示更多按钮
	 */
	public void setEnableShowMoreItem(boolean enable) {
		showMoreItem = enable;
	}

	/**
	 * 设置最大的显示条目个数
	 */
	public void setMaxBottomBarItem(int count) {
		maxItemCount = count;
	}

	/**
	 * 来获取最多可以显示多少个条目
	 */
	public int getMaxBottomBarItem() {
		return maxItemCount;
	}

	/**
	 * 获取布局
	 */
	public ViewGroup getBottomBarLayout() {
		return bannerLayout;
	}

	/**
	 * 获取加载底部条目布局
	 */
	public Button getInflaterBottomBarItem() {
		return (Button) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_bottom_item_button, null);
	}

	/**
	 * Wraps the more button in a fresh weighted layout and wires its click to showMorePopup. It
	 * returns the wrapper, not the button.
	 */
	private View getMoreItemButtonView() {
		Button moreItemView = (Button) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_bottom_item_more_button, null);
		LinearLayout layout = getBottomItemLinearLayout();
		layout.addView(moreItemView);

		//设置监听事件
		moreItemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMorePopup();
			}
		});
		return layout;
	}

	/**
	 * Weight 1 with FILL_PARENT makes each item wrapper share the bar's width equally, with its
	 * content centred.
	 */
	private LinearLayout getBottomItemLinearLayout() {
		LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout itemLayout = new LinearLayout(getContext());
		itemLayoutParams.weight = 1;
		itemLayoutParams.gravity = Gravity.CENTER;
		itemLayout.setLayoutParams(itemLayoutParams);
		itemLayout.setGravity(Gravity.CENTER);
		return itemLayout;
	}

	/**
	 * 获得更多按钮， 如果当前Item大于MaxBottomBarItem才有可能有更多按钮，可根据此方法来进行判断
	 * @return  有可能获取到更多按钮，也有可能获取到的是null值，需慎用
	 */
	public Button getBottomMoreItemButton() {
		// Reads the child at index maxItemCount minus 1, the last slot; the default of 4 gives
		// index 3. It returns null when there are too few children, and getChildAt also gives null
		// for a negative index. The id lookup can still return null if that child lacks the
		// button.
		View moreimtemView = bannerLayout.getChildAt(maxItemCount -1);
		if(moreimtemView == null) {
			return null;
		}

		return (Button) moreimtemView.findViewById(R.id.mm_ad_modul_bottom_item_button);
	}

	/**
	 * 获取更多布局
	 */
	public ViewGroup getMoreBarLayout() {
		return moreLayout;
	}

	/**
	 * 获取更多PopupWindows
	 */
	public PopupWindow getMorePopupWindows() {
		if (morePopupWindow == null) {
			// Created once and reused on later calls. It is focusable and has a transparent
			// background drawable, which lets touches outside the popup dismiss it.
			morePopupWindow = new PopupWindow(moreLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		return morePopupWindow;
	}

	/**
	 * 显示更多的 PopupWindow
	 */
	public void showMorePopup() {
		PopupWindow popupWindow = getMorePopupWindows();
		// Anchored at the bottom right with an x offset of 5 px. The y offset equals the banner's
		// height, which places the popup just above the banner.
		popupWindow.showAtLocation(this, Gravity.RIGHT | Gravity.BOTTOM, 5, bannerLayout.getHeight());
	}

	/**
	 * Returns 0 before the first layout pass.
	 */
	public int getBottomBarHeight() {
		return bannerLayout.getHeight();
	}

	public int getBottomBarWidth() {
		return bannerLayout.getWidth();
	}

}
