/*
 * Builds checked and unchecked tab icons for navigation buttons from ad data. addSelectorFromCache
 * takes the BCData at the button's index from the shared cachedData and requires its img to hold
 * exactly two comma-separated URLs. It then hands them to asyncLoadImage, which runs two async
 * tasks: one loads the normal image from split[0] and the other the checked image from split[1].
 * When the combined task finishes and both drawables exist, they are wrapped in a
 * StateListDrawable. That drawable becomes the button's top compound drawable, and the ad title
 * becomes the button's text.
 */
package oms.mmc.bcview.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button
import dimen.DimenUtils
import loader.ImageLoader
import oms.mmc.fast.base.util.MultiAsyncTask
import oms.mmc.repository.dto.model.BCData

object SelectorHelper {

	/**
	 * This is shared with the loading callbacks and stays null until one of them stores a list.
	 */
	var cachedData : List<BCData>? = null

	fun asyncLoadImage(context: Context, index: Int, button: Button, data: BCData, split: List<String>, imageLoader: ImageLoader?) {
		// Create and execute task using MultiAsyncTask.
		var checkedDrawable: Drawable? = null
		var normalDrawable: Drawable? = null

		val task = MultiAsyncTask(MultiAsyncTask.InvokeMode.ASYNC, object : MultiAsyncTask.Callback {
			override fun onStart() {}

			override fun onFinish() {
				// If either image failed to load, the button is left unchanged.
				if (normalDrawable != null && checkedDrawable != null) {
					val selectorDrawable = StateListDrawable().apply {
						addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
						addState(intArrayOf(-android.R.attr.state_checked), normalDrawable)
						val dWidth = data.width
						// If no width is given, the size is 24dp, or 44dp for index 2. Otherwise
						// it is half the given value: "88" gives 44dp, and a non-numeric value
						// gives 0.
						val width = if (dWidth == null) if (index != 2) DimenUtils.dpToPxInt(24) else DimenUtils.dpToPxInt(44) else DimenUtils.dpToPxInt((dWidth.toIntOrNull() ?: 0) / 2)
						val dHeight = data.height
						val height = if (dHeight == null) if (index != 2) DimenUtils.dpToPxInt(24) else DimenUtils.dpToPxInt(44) else DimenUtils.dpToPxInt((dHeight.toIntOrNull() ?: 0) / 2)
						// setCompoundDrawables uses these bounds as they are, so they must be set
						// first.
						setBounds(0, 0, width, height)
					}
					button.run {
						compoundDrawablePadding = DimenUtils.dpToPxInt(2)
						setCompoundDrawables(null, selectorDrawable, null, null)
						text = data.title
					}
				}
			}
		})
		// 开启两个异步的task分别获取选中和未选中的drawable

		task.addTask(object : MultiAsyncTask.Task() {
			override fun taskRun() {
				val activity = context as Activity
				val url = split[0]
				val onLoaded = { result: Drawable? ->
					normalDrawable = result
					complete()
				}
				throw NullPointerException()
			}
		})

		task.addTask(object : MultiAsyncTask.Task() {
			override fun taskRun() {
				val activity = context as Activity
				val url = split[1]
				val onLoaded = { result: Drawable? ->
					checkedDrawable = result
					complete()
				}
				throw NullPointerException()
			}
		})
		task.execute()
	}

	internal fun addSelectorFromCache(context: Context, index: Int, button: Button, imageLoader: ImageLoader?) {
		val model = cachedData?.getOrNull(index) ?: return
		if (model.img.isEmpty()) return
		val split = model.img.split(",")
		// Exactly two URLs are required: "a.png,b.png" passes, while a single URL or three URLs
		// are skipped.
		if (split.isEmpty() || split.size != 2) return
		asyncLoadImage(context, index, button, model, split, imageLoader)
	}
}
