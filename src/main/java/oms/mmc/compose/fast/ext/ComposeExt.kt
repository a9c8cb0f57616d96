/*
 * Adds a preview flag to composition, false unless provided, plus getters that read it and the
 * current Context. DefaultPreview sets the flag to true and sets up the shared ContextHolder
 * before composing its content.
 */
package oms.mmc.compose.fast.ext

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import context.ContextHolder

// 是否处于预览环境，默认 false
val localIsPreview: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf { false }

/**
 * 预览用的容器，将 [localIsPreview] 设为 true 后再渲染内容
 * @param content [Composable]
 */
@Composable
fun DefaultPreview(content: @Composable () -> Unit) {
    CompositionLocalProvider(localIsPreview provides true) {
        val composeContext = composeContext
        // This reads the value provided just above, so inside this wrapper the branch always runs.
        if (isPreview) {
            // 为「预览」保留
            ContextHolder.shared.init(composeContext)
        }
        // Content is composed after init, so it finds the holder already set up.
        content()
    }
}

/**
 * 从 [LocalContext] 中获取 [Context]
 */
val composeContext: Context
    @Composable
    get() = LocalContext.current

/**
 * 是否预览 localIsPreview
 */
val isPreview: Boolean
    /**
     * Outside DefaultPreview this gives the default false.
     */
    @Composable get() = localIsPreview.current
