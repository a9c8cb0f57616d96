/*
 * A grid panel that implements ExpandablePanel, shows action items four per row and reports taps
 * through a position callback. On construction it inflates its layout, registers the item binder,
 * attaches the grid and adds the single picture item. The binder's lambda reads actionCallback at
 * tap time, so setActionCallBack takes effect even after construction. Height follows the cached
 * keyboard height and is reapplied on every visibility change. reset() hides the panel through a
 * posted runnable.
 */
package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.R
import ext.onClick
import chat.PanelHeightCache
import la.ScreenUtils2
import q2.ExpandablePanel

/**
 * 更多布局
 */
class CMorePanel(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr), ExpandablePanel {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val mItems by lazy { ArrayList<Any>() }

    private val mLayoutManager by lazy {
        GridLayoutManager(context, 4)
    }

    private val mAdapter by lazy {
        MultiTypeAdapter(mItems)
    }

    private val hideRunnable = Runnable(this::hidePanel)

    private var actionCallback: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_layout_more_panel, this, true)
        initViews()
    }

    private fun initViews() {
        initRecyclerview()
        addPictureItem()
    }

    class PanelItem(val name: String, val iconRes: Int, var image: String = "")

    class MorePanelViewBinder(val callback: ((Int) -> Unit)?) : ItemViewBinder<PanelItem, MorePanelViewBinder.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cover: ImageView = itemView.findViewById(R.id.cover)
            val name: TextView = itemView.findViewById(R.id.name)
        }

        override fun onBindViewHolder(holder: ViewHolder, item: PanelItem) {
            holder.cover.setImageResource(item.iconRes)
            holder.name.text = item.name
            holder.itemView.onClick {
                // Reports the holder's position at click time, so tapping the picture item, which
                // sits first in the list, reports 0.
                callback?.invoke(holder.adapterPosition)
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val itemView = inflater.inflate(R.layout.chat_more_panel_item_layout, parent, false)
            return ViewHolder(itemView)
        }
    }

    private fun addPictureItem() {
        // Being the only item added, the picture entry always sits at position 0, which is the
        // index callers receive for it.
        mItems.add(PanelItem("图片", R.drawable.chat_ic_bottom_panel_picture_gallery))
        mAdapter.notifyDataSetChanged()
    }

    fun initRecyclerview() {
        // Registration has to happen before the adapter is attached and items are added, or the
        // adapter has no binder for PanelItem.
        mAdapter.register(PanelItem::class.java, MorePanelViewBinder { actionCallback?.invoke(it) })
        findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = mLayoutManager
            it.adapter = mAdapter
        }
    }

    override fun getPanelHeight(): Int {
        val keyBoardHeight = PanelHeightCache.getKeyboardHeight()
        // before a keyboard was seen the height would be negative: the grid's own height then
        if (keyBoardHeight == 0) return ViewGroup.LayoutParams.WRAP_CONTENT
        // A keyboard of 900px on a density-3 screen gives 900 - 168 = 732px, so the panel sits
        // 56dp shorter than the keyboard.
        return keyBoardHeight - ScreenUtils2.dp2px(context, 56f)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 每次显示的时候，重置高度
        val layoutParams = this.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // This may be WRAP_CONTENT when no keyboard height is cached, letting the grid decide the
        // height.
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

    fun setActionCallBack(callback: ((Int) -> Unit)?) {
        actionCallback = callback
    }

}
