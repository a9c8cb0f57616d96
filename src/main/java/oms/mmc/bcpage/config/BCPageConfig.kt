/*
 * Holds the settings for one ad page as mutable properties with defaults, plus a nested Appearance
 * for visual styling. The companion object keeps state shared by every instance: the page id
 * provider, a default Appearance, the privacy agreed flag, a retry hook and an ad click listener.
 * Instances are passed to each AdBlockViewBinder when it is created.
 */
package oms.mmc.bcpage.config

import android.app.Activity
import androidx.annotation.ColorRes
import com.lzy.okgo.cache.CacheMode
import listener.AdClickListener
import oms.mmc.repository.dto.model.AdClickModel

class BCPageConfig {
    /**
     * 页面字符串TAG
     */
    var pageTag: String = ""

    /**
     * 加载开关
     */
    var loadingEnabled: Boolean = false

    /**
     * 缓存模式
     */
    var cacheMode = CacheMode.IF_NONE_CACHE_REQUEST

    /**
     * 页面标题
     */
    var titleProvider: (() -> String?)? = null

    /**
     * 数据加载器
     */
    var dataLoader: AdClickListener? = null

    /**
     * 这里会判断是否需要隐私授权书
     *
     * @see [privacyAgreed]
     */
    var privacyNeeded: (() -> Boolean) = { false }

    /**
     * 隐私授权书索引获取，可以是固定值
     */
    var privacyIndexProvider: (() -> Int) = { 0 }

    /**
     * 是否可以关闭
     */
    var isCloseable = true

    /**
     * 页面高度
     */
    var pageHeight: Int = 260

    /**
     * 广告位Id
     */
    var placeId: String = "1003"

    /**
     * Visual options kept apart from the page settings; each field is a plain mutable value with a
     * default.
     */
    class Appearance {

        /**
         * 是否展示投影
         */
        var isShadowVisible = true

        /**
         * 背景颜色
         */
        @ColorRes
        var backgroundColor: Int = 0x88FFFFFF.toInt()

        /**
         * 投影颜色
         */
        @ColorRes
        var shadowColor: Int = 0x88000000.toInt()

        /**
         * 阴影高度
         */
        var elevation: Float = 0F

        /**
         * 广告banner圆角（dp）
         */
        var bannerCornerRadius: Float = 8F

        /**
         * 是否展示指示器
         */
        var isShowIndicator: Boolean? = true

        /**
         * Hex literals above the Int range are Long in Kotlin, so toInt() keeps the same 32 bits
         * as a negative Int.
         */
        var indicatorNormalColor: Int = 0x88FFFFFF.toInt()

        var indicatorSelectedColor: Int = 0xFFFFFFFF.toInt()
    }

    companion object {

        /**
         * 页面Id获取
         */
        var pageIdProvider: (() -> String?)? = null

        /**
         * One shared instance: changing its fields changes it for every reader that holds this
         * reference.
         */
        var defaultAppearance = Appearance()

        /**
         * 隐私授权书是否已经同意
         */
        var privacyAgreed: Boolean = false

        /**
         * 重试事件
         */
        var retryHandler: ((block: () -> Unit) -> Unit)? = null

        /**
         * 广告点击监听
         */
        var adClickListener: ((Activity, AdClickModel) -> Unit)? = null
    }
}
