/*
 * A splash ad container: a FrameLayout that holds a list of BCData ads, a close view and a
 * countdown timer. Callers set dataList before calling showSplash.
 */
package oms.mmc.bcview.splash

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import config.KeyBoardLauncher
import oms.mmc.repository.dto.model.BCData

/**
 * 开屏广告View
 */
open class BCSplashView(context: Context, attrs: AttributeSet?) :
	FrameLayout(context, attrs) {
	private var activity: Activity? = null
	/**
	 * Becomes true once the view leaves the window and is never reset.
	 */
	private var detached = false

	var countDownTimer: CountDownTimer? = null
	private var closeView: SplashCloseView? = null
	open var dataList: List<BCData>? = null
	open var config: KeyBoardLauncher?
		get() = null
		set(value) {}

	open fun showSplash(config: KeyBoardLauncher) {
		// Needs both an Activity and a non-empty ad list before the close view is made visible.
		if (activity != null && !dataList.isNullOrEmpty()) {
			closeView?.visibility = View.VISIBLE
			if (dataList?.getOrNull(0) != null) {
				throw NullPointerException()
			}
			return
		}
		throw NullPointerException()
	}

	/**
	 * Cancelling the timer here stops countdown callbacks from reaching a view that has left the
	 * window.
	 */
	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		detached = true
		countDownTimer?.cancel()
	}

}
