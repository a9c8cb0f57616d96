/*
 * Supplies Compose previews with sample almanac data. Each read of values yields a one-element
 * sequence holding an AlmanacData that wraps a freshly constructed HuangLi.
 */
package com.weldano.ziwei.function.oldhuangli.ui.view

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.velviria.alg.huangli.core.HuangLi
import com.weldano.ziwei.function.oldhuangli.module.almanac.data.AlmanacData

class AlmanacProvider : PreviewParameterProvider<AlmanacData> {
    override val values: Sequence<AlmanacData>
        get() {
            val list = listOf(AlmanacData(
                HuangLi()
            ))
            return list.asSequence()
        }
}
