/*
 * Shows ad blocks one at a time in a list screen, with one title tab per block. createViewModel
 * wires the view model's data callback to handleAdDataCallback. When data arrives,
 * handleAdDataCallback rebuilds the tab row and calls selectTab. selectTab puts only the chosen
 * block into fastListView. adData and selectedIndex carry the current data and tab between these
 * calls.
 */
package oms.mmc.bcpage.base

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import config.FastListConfig
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageCollectionViewModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.repository.dto.model.AdBlockModel
import util.DimenUtils

abstract class BaseBCPageCollectionActivity : BaseFastListActivity() {

    abstract val bcPageConfig: BCPageConfig

    open var viewModel: BaseBCPageCollectionViewModel? = null
    open var collectionTypeView: LinearLayout? = null
    open var topBarView: TopBarView? = null

    open var adData: List<Any>? = null
    /**
     * Holds -1 when no tab is selected, so any real index passes the duplicate check in selectTab.
     */
    private var selectedIndex = -1

    /**
     * The viewModels delegate scopes the model to this activity. Config is assigned on every call,
     * so the model always carries this screen's bcPageConfig.
     */
    open fun bindBCPageViewModel(): BaseBCPageCollectionViewModel {
        val viewModel by viewModels<BaseBCPageCollectionViewModel>()
        viewModel.config = bcPageConfig
        return viewModel
    }

    override fun createViewModel(): BaseBCPageCollectionViewModel {
        viewModel = bindBCPageViewModel()
        // Hooks data delivery to tab rebuilding; without this the tab row stays empty.
        viewModel!!.dataCallback = ::handleAdDataCallback
        return viewModel!!
    }

    /**
     * position is the tab's index among blocks only. Clicking the tab sends that index to
     * selectTab.
     */
    open fun createTitleView(title: String, position: Int) = TextView(this).apply {
        text = title
        setTextColor(DimenUtils.getColor(R.color.bcpage_collection_color_title_color))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        gravity = Gravity.CENTER
        setOnClickListener { selectTab(position) }
    }

    open fun handleAdDataCallback(list: List<Any>) {
        adData = list
        collectionTypeView?.removeAllViews()
        // Must reset before selectTab(0) below, or an earlier selection of tab 0 would make that
        // call return early and leave the list stale.
        selectedIndex = -1
        // -1 is MATCH_PARENT width; each tab is 65dp tall.
        val params = LinearLayout.LayoutParams(-1, DimenUtils.dp2px(65))
        var index = 0
        list.forEach {
            if (it is AdBlockModel) {
                val title = it.title
                // Only blocks get a tab. For example, [banner, blockA, blockB] gives tabs 0=blockA
                // and 1=blockB.
                val tv = createTitleView(title, index++)
                collectionTypeView?.addView(tv, params)
            }
        }

        // If the list holds no AdBlockModel, index 0 is out of range and selectTab does nothing.
        if (list.isNotEmpty()) {
            selectTab(0)
        }
    }

    // Highlights the tab at the given index and shows only that block in the list
    open fun selectTab(index: Int) {
        // Tabs are made for the blocks only, so a tab's index counts among the blocks.
        adData?.filterIsInstance<AdBlockModel>()?.let { datas ->
            if (index !in datas.indices || index == selectedIndex) return@let
            collectionTypeView?.apply {
                val childCount = this.childCount
                repeat(childCount) {
                    val childView = this.getChildAt(it)
                    if (it == index) {
                        childView.setBackgroundResource(R.drawable.block_title_selected)
                    } else {
                        childView.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }

            selectedIndex = index
            val selectedList = datas[index]
            fastListView?.setItems(listOf(selectedList))
        }
    }

    override fun initView() {
        super.initView()

        collectionTypeView = findViewById(R.id.vCollectionTypeView)
        topBarView = findViewById<TopBarView?>(R.id.vTopBar)?.apply {
            // Copies the list's own top-bar title onto vTopBar, using an empty title if any link
            // in the chain is null.
            val originTitle = fastListView?.vTopBarView?.titleView?.text?.toString() ?: ""
            setTitle(originTitle)
        }
    }

    override fun configure(config: FastListConfig) {
        config.setEmptyViewEnabled(false)
        config.setEmptyClickLoadDisabled(true)
    }

    override fun onItemRegister(adapter: RAdapter) {
        viewModel?.onItemRegister(this, adapter)
    }

    override fun getLayoutId(): Int {
        return R.layout.fast_bc_page_collection
    }
}
