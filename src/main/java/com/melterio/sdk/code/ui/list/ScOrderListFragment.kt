/*
 * Shows a paged list of ScOrder entries backed by OrderViewModel. onViewCreated first runs
 * initView, which binds the lateinit baseListView, registers ScOrderBinder for
 * NormalQuickInfoModel rows, shows the loading state and forwards page requests to
 * loadScOrderList. observeData then subscribes to the list and error streams and requests page 1.
 * A response that succeeded and carries data goes to setData, and anything else shows the error
 * state.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.ScOrderBinder
import com.melterio.sdk.code.model.http.NormalQuickInfoModel
import com.melterio.sdk.code.viewModel.OrderViewModel
import com.melterio.sdk.widget.BaseListView

class ScOrderListFragment : Fragment() {

    /**
     * Lazy, so the provider is first consulted when onViewCreated runs; the view model is scoped
     * to this fragment, not the activity.
     */
    private val orderViewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }
    private lateinit var baseListView: BaseListView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_order_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: observeData touches baseListView, which initView assigns.
        initView(view)
        observeData()
    }

    private fun observeData() {
        orderViewModel.scOrderList.observe(requireActivity()) {
            if (it.success() && it.data != null) {
                val itemList = it!!.data!!.list
                baseListView.setData(itemList)
            } else baseListView.statusView.showError()
        }
        orderViewModel.error.observe(requireActivity()) {
            baseListView.statusView.showError()
        }
        // Only the first page is requested here; later pages come through the load callback set in
        // initView.
        orderViewModel.loadScOrderList(1)
    }

    private fun initView(view: View) {
        baseListView = view.findViewById(R.id.baseListView)
        baseListView.adapter.register(NormalQuickInfoModel::class.java, ScOrderBinder(requireActivity()))
        baseListView.statusView.showLoading()
        baseListView.setLoadDataCallback { page ->
            orderViewModel.loadScOrderList(page)
        }
    }

}
