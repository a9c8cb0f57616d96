/*
 * Builds a draw lambda for a layout. It first paints the layout's own content, then the view
 * model's ring bitmap rotated about the layout centre, then the centre bitmap centred on top. A
 * bitmap that is null is not drawn.
 */
package com.weldano.ziwei.function.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp
import com.weldano.ziwei.function.viewmodel.TwelveHourViewModel2

fun twelveHourViewFlutterDraw(
    viewModel: MutableState<TwelveHourViewModel2>,
    rangeIndex: Int,
): ContentDrawScope.() -> Unit = {
    drawContent()
    val x = size.width / 2f
    val y = size.height / 2f
    viewModel.value.ringBitmap()?.run {
        withTransform({
            // Each step is 30 degrees, so 12 steps make a full turn; rangeIndex 3 gives 90
            // degrees.
            val rotateDegree = rangeIndex * 30f
            rotate(rotateDegree, Offset(x, y))
        }) {
            drawImage(asImageBitmap(), Offset(x - width / 2f, 9.dp.toPx()))
        }
    }
    viewModel.value.centerBitmap()?.run {
        drawImage(
            image = this.asImageBitmap(),
            topLeft = Offset(x - width / 2f, y - height / 2f)
        )
    }
}
