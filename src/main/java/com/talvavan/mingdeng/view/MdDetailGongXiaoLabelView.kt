/*
 * Shows a label icon that is loaded asynchronously, sized from the loaded bitmap and kept floating
 * up and down. setupLabelInfo is the entry point. When the icon is non-empty, it starts the load
 * through BitmapCallback and starts the float animation straight away, so the motion begins before
 * the image arrives. The animator is kept in a field so that onDetachedFromWindow can cancel it.
 */
package com.talvavan.mingdeng.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.talvavan.mingdeng.model.LampDetailLabel
import kotlin.random.Random
import imageloader.ImageLoadListener
import imageloader.ImageLoader

class MdDetailGongXiaoLabelView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    private var animator: ObjectAnimator? = null

    /**
     * Receives the loaded bitmap. The isFinishing check stops it from changing the layout of an
     * Activity that is being closed.
     */
    private class BitmapCallback(
        private val activity: Activity,
        private val view: MdDetailGongXiaoLabelView
    ) : ImageLoadListener() {

        override fun onLoaded(bitmap: Bitmap) {
            if (!activity.isFinishing) {
                // 按图片尺寸的 1.2 倍设置控件大小
                val layoutParams = view.layoutParams
                // Example: a 100x40 bitmap gives a 120x48 view.
                layoutParams.width = (bitmap.width * 1.2f).toInt()
                layoutParams.height = (bitmap.height * 1.2f).toInt()
                view.layoutParams = layoutParams
                view.setImageBitmap(bitmap)
            }
        }

        override fun onLoadFailed() {

        }
    }

    fun startFloatAnimation() {
        // 上下漂浮动画
        animator = ObjectAnimator.ofFloat(this, "translationY", 20f, 0f, -20f).apply {
            duration = 2000 // 动画时长 2秒
            repeatCount = ObjectAnimator.INFINITE // 无限循环
            repeatMode = ObjectAnimator.REVERSE // 往复播放
            interpolator = LinearInterpolator() // 线性插值器
            // 随机初始相位
            val random = Random(System.currentTimeMillis())
            // The delay falls between 0 and 999 ms, so labels started at the same moment move out
            // of step with each other.
            startDelay = random.nextLong(0, 1000)
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 清理动画
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
    }


    fun setupLabelInfo(lampDetailLabel: LampDetailLabel) {
        if (!TextUtils.isEmpty(lampDetailLabel.label_icon)) {
            // The view must be created with an Activity context, or this cast fails.
            val activity = context as Activity
            ImageLoader.getInstance()
                .load(activity, lampDetailLabel.label_icon, BitmapCallback(activity, this))
            startFloatAnimation()
        }

    }

}
