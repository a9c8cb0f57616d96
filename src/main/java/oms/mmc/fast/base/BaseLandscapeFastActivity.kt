/*
 * Activity base that opts out of AutoSize through CancelAdapt and applies ScreenAdapter itself.
 */
package oms.mmc.fast.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import lf.ScreenAdapter
import me.jessyan.autosize.internal.CancelAdapt

/**
 * 不使用 AutoSize 适配的 Activity，在 onCreate 之前先做屏幕适配
 */
abstract class BaseLandscapeFastActivity<T : ViewBinding> : BaseFastActivity<T>(),
    CancelAdapt {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Placed before super.onCreate, whose initialize() creates and sets the content view.
        ScreenAdapter.adapt(this)
        super.onCreate(savedInstanceState)
    }
}
