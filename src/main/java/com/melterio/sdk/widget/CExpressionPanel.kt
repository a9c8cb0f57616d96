/*
 * A vertical expression panel that implements ExpandablePanel and inflates its own layout. Its
 * height comes from the cached keyboard height. Each visibility change rewrites its layout params
 * to full width and getPanelHeight(). reset() hides the panel by posting a GONE change to the
 * message queue. The header, body and footer hooks are currently empty.
 */
package com.melterio.sdk.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.melterio.sdk.R
import chat.PanelHeightCache
import la.ScreenUtils2
import q2.ExpandablePanel

/**
 * 表情布局
 */
class CExpressionPanel(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr), ExpandablePanel {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val hideRunnable = Runnable(this::hidePanel)

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_layout_expression_panel, this, true)
        initViews()
    }

    private fun initViews() {
        orientation = VERTICAL

        initHeader()
        initBody()
        initFooter()
    }

    fun initHeader() {
    }

    fun initBody() {
    }

    fun initFooter() {
    }

    override fun getPanelHeight(): Int {
        // With no cached keyboard height this falls back to two fifths of the screen, using
        // integer division: a 2000px screen gives 2000/5*2 = 800, and 36dp is then added; the
        // context must be an Activity or the cast throws.
        val keyBoardHeight =
            if (PanelHeightCache.getKeyboardHeight() == 0) (ScreenUtils2.getScreenHeight(context as Activity) / 5 * 2) else PanelHeightCache.getKeyboardHeight()
        return keyBoardHeight + ScreenUtils2.dp2px(context, 36f)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 每次显示的时候，重置高度
        val layoutParams = this.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = getPanelHeight()
        this.layoutParams = layoutParams
    }

    override fun reset() {
        //处理收起逻辑
        postDelayed(hideRunnable, 0)
    }

    private fun hidePanel() {
        //处理收起逻辑
        visibility = View.GONE
    }
}
