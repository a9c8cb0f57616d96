/*
 * Returns a ContentDrawScope lambda. It paints the composable's content first, then the ring
 * bitmap turned by rangeIndex around the layout centre, then the centre bitmap centred over it. A
 * null bitmap is skipped.
 */
package com.weldano.ziwei.function.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp
import com.weldano.ziwei.function.viewmodel.TwelveHourViewModel2

fun twelveHourViewSimplifyDraw(
    viewModel: MutableState<TwelveHourViewModel2>,
    rangeIndex: Int,
): ContentDrawScope.() -> Unit = {
    drawContent()
    val x = size.width / 2f
    val y = size.height / 2f
    viewModel.value.ringBitmap()?.run {
        withTransform({
            val rotateDegree = rangeIndex * 30f
            rotate(rotateDegree, Offset(x, y))
        }) {
            // The ring is centred horizontally with its top 9dp below the edge, so the rotation
            // swings it around the centre; rangeIndex 6 turns it 180 degrees, to the bottom.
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
