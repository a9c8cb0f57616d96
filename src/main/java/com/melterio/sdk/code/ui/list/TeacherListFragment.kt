/*
 * Shows teacher categories as tabs above a paged teacher list, both fed by TeacherViewModel.
 * initView reads the optional cate_name argument and wires the tab listener and the list;
 * observeViewModel then loads categories unless a successful result is already held. When
 * categories arrive, cateItems and the tabs are filled in the same order, so a tab position
 * indexes cateItems: a synthetic first entry with id "0", then the top list, then the child list.
 * selectedCateId is shared state: tab selection resets the list and sets it, and the paging
 * callback reads it for later pages.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.melterio.sdk.R
import com.melterio.sdk.code.item.TeacherListBinder
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.code.viewModel.TeacherViewModel
import com.melterio.sdk.widget.BaseListView

class TeacherListFragment : Fragment() {

    private val teacherViewModel by lazy {
        ViewModelProvider(this).get(TeacherViewModel::class.java)
    }
    /**
     * Parallel to the tabs: entry i belongs to tab position i, which reloadTeachers relies on.
     */
    private val cateItems = arrayListOf<TeacherCateResult.ItemModel>()
    private lateinit var tabLayout: TabLayout
    private lateinit var baseListView: BaseListView
    /**
     * Category used for every teacher request; empty until the categories load.
     */
    private var selectedCateId = ""
    private var cateName = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_teacher_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        observeViewModel()
    }

    private fun observeViewModel() {
        teacherViewModel.cateResult.observe(activity!!) {
            if (it.success()) {
                val first = TeacherCateResult.ItemModel()
                first.id = "0"
                first.name = "热门推荐"
                cateItems.add(first)
                tabLayout.addTab(tabLayout.newTab().setText(first.name))

                val data = it.data!!
                for (item in data.top!!) {
                    cateItems.add(item)
                    tabLayout.addTab(tabLayout.newTab().setText(item.name))
                }
                for (item in data.child!!) {
                    cateItems.add(item)
                    tabLayout.addTab(tabLayout.newTab().setText(item.name))
                }
                // Starts the list with page 1 of the first entry, which is the synthetic id "0"
                // category when cateItems began empty.
                cateItems[0].id?.let { id ->
                    this.selectedCateId = id
                    teacherViewModel.loadTeacherList(
                        this.selectedCateId, 1
                    )
                }
                // Select the tab whose name was passed in through the arguments
                if (cateName.isNotEmpty()) {
                    for ((i, item) in cateItems.withIndex()) {
                        if (cateName == item.name) {
                            // Posted so the selection runs after the new tabs are in place.
                            // Selecting fires onTabSelected, so a match at index 3 calls
                            // reloadTeachers(3), which loads page 1 of that category. If several
                            // names match, each is selected in turn and the last one wins.
                            tabLayout.post {
                                tabLayout.getTabAt(i)?.select()
                            }
                        }
                    }
                }
            }
        }

        // Skips the request when the view model already holds a successful category result, which
        // the observer above then receives.
        if (teacherViewModel.cateResult.value?.success() != true) {
            teacherViewModel.loadCateList()
        }

        teacherViewModel.teacherListResult.observe(activity!!) {
            if (it.success() && it.data != null) {
                val itemList = it!!.data!!.list
                baseListView.setData(itemList)
            } else baseListView.statusView.showError()
        }
        teacherViewModel.error.observe(activity!!) {
            baseListView.statusView.showError()
        }
    }

    private fun initView(view: View) {
        // Empty when the argument is absent, which turns off the tab preselection in
        // observeViewModel.
        cateName = arguments?.getString("cate_name", "") ?: ""

        baseListView = view.findViewById(R.id.baseListView)
        tabLayout = view.findViewById(R.id.tabLayout)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                reloadTeachers(tab!!.position)
            }
        })

        baseListView.adapter.register(TeacherListResult::class.java, TeacherListBinder(activity!!))

        baseListView.statusView.showLoading()

        // Reads selectedCateId at call time, so later pages follow the current tab.
        baseListView.setLoadDataCallback { page ->
            teacherViewModel.loadTeacherList(this.selectedCateId, page)
        }
    }

    /**
     * Resets paging state before the request: the page goes back to 1, the items are cleared and
     * the adapter notified, the no-more-data flag is reset and loading is shown. Then page 1 of
     * the chosen category is requested.
     */
    fun reloadTeachers(index: Int) {
        baseListView.page = 1
        baseListView.items.clear()
        baseListView.adapter.notifyDataSetChanged()
        baseListView.refreshLayout.resetNoMoreData()
        baseListView.statusView.showLoading()
        // A null id becomes the string "null" through toString.
        this.selectedCateId = cateItems[index].id.toString()
        teacherViewModel.loadTeacherList(this.selectedCateId, 1)

    }
}
