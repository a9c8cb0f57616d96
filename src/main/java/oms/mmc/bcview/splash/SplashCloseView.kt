/*
 * A text view that draws a circular progress ring over its text. It first draws a full circle in
 * the track colour, then an arc in the progress colour, starting at 0 degrees and sized by
 * progress.
 */
package oms.mmc.bcview.splash

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import util.DimenUtils

class SplashCloseView(context: Context, attrs: AttributeSet?) :
	AppCompatTextView(context, attrs) {

	var pbBgColor = Color.parseColor("#cccccc")
	var pbProgressColor = Color.parseColor("#3A61CD")
	private var progress: Float = 0f
	var pbWidth = DimenUtils.dp2px(3).toFloat()
	val mPaint = Paint().apply {
		style = Paint.Style.STROKE
		strokeWidth = pbWidth
		isAntiAlias = true
	}


	private fun drawProgressArc(canvas: Canvas) {
		// Both sides of the bounds use width, so the ring is square; the half-stroke inset keeps
		// the stroke inside the view.
		val rectF = RectF(pbWidth / 2, pbWidth / 2, width - pbWidth / 2, width - pbWidth / 2)

		mPaint.color = pbBgColor
		canvas.drawArc(rectF, 0f, 360f, false, mPaint)

		// progress is a percentage: 25 gives 25 / 100 * 360 = 90 degrees, a quarter ring drawn
		// clockwise from three o'clock.
		val sweepAngle = progress / 100 * 360

		mPaint.color = pbProgressColor
		canvas.drawArc(rectF, 0f, sweepAngle, false, mPaint)
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		drawProgressArc(canvas)
	}

}
