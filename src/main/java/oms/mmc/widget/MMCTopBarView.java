/*
 * Inflates a top bar layout and looks up its title, left and right parts by id on every getter
 * call. A dropdown PopupWindow is created lazily by ensurePopupWindow and anchored under the right
 * button. setEnablePopupWindows attaches or removes the right button's click listener that shows
 * it. After setLayout replaces the children, the id lookups return null unless the new layout
 * contains those ids.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import oms.mmc.R;

/**
 * 顶部条
 * 
 */
public class MMCTopBarView extends LinearLayout {

	/**
	 * PopupWindow 弹出框
	 */
	public PopupWindow popupWindow;

	/**
	 * Created together with popupWindow in ensurePopupWindow.
	 */
	public ViewGroup popupLayout;

	/**
	 * 点击弹出框开关
	 */
	public boolean popupEnabled;


	public MMCTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// popupEnabled changes only through setEnablePopupWindows.
		popupEnabled = false;
		init(context);
	}

	public final void init(Context context) {
		inflate(context, R.layout.oms_mmc_top_view, this);
	}

	public final void ensurePopupWindow() {
		// Recreates both objects if either one is null, so the window always wraps the current
		// popupLayout.
		if(popupLayout == null || popupWindow == null) {
			popupLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_top_popup_layout, null);
			popupWindow = new PopupWindow(popupLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
	}

	/**
	 * 显示PopupWindow
	 */
	public void showPopupWindow() {
		ensurePopupWindow();
		// The anchor is looked up by id each time, so it follows whatever layout is currently set.
		popupWindow.showAsDropDown(findViewById(R.id.oms_mmc_top_right_btn));
	}

	/**
	 * 设置布局
	 * 
	 * @param view 布局
	 */
	public void setLayout(View view) {
		removeAllViews();
		addView(view);
	}

	/**
	 * 设置布局
	 * 
	 * @param layoutId 布局资源Id
	 */
	public void setLayout(int layoutId) {
		removeAllViews();
		inflate(getContext(), layoutId, this);
	}

	/**
	 * 获取顶部布局
	 */
	public LinearLayout getTopTitleLayout() {
		// The cast result is null when the current layout lacks this id.
		return (LinearLayout) findViewById(R.id.oms_mmc_top_title_layout);
	}

	/**
	 * 获取顶部右跟布局
	 */
	public LinearLayout getRightLayout() {
		return (LinearLayout) findViewById(R.id.oms_mmc_top_right_layout);
	}

	/**
	 * 获取顶部右跟按钮
	 */
	public Button getRightButton() {
		return (Button) findViewById(R.id.oms_mmc_top_right_btn);
	}

	public PopupWindow getPopupWindow() {
		ensurePopupWindow();
		return popupWindow;
	}

	/**
	 * 左跟布局
	 */
	public LinearLayout getLeftLayout() {
		return (LinearLayout) findViewById(R.id.oms_mmc_top_left_layout);
	}

	/**
	 * 左跟按钮
	 */
	public Button getLeftButton() {
		return (Button) findViewById(R.id.oms_mmc_top_left_btn);
	}

	/**
	 * 获取顶部文字布局
	 */
	public TextView getTopTextView() {
		return (TextView) findViewById(R.id.oms_mmc_top_title_text);
	}

	/**
	 * 设置是否开启弹出框功能
	 */
	public void setEnablePopupWindows(boolean enable) {
		popupEnabled = enable;
		// findViewById gives null if the current layout has no right button, and the next call
		// then throws NullPointerException. Passing false removes the listener entirely, including
		// one set elsewhere.
		View v = findViewById(R.id.oms_mmc_top_right_btn);

		if(popupEnabled ) {
			v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPopupWindow();
				}
			});
		} else {
			v.setOnClickListener(null);
		}
	}

}
