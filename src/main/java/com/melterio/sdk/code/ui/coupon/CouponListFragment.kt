/*
 * Shows one paged list of coupons whose type comes from the "type" argument set by newInstance.
 * onViewCreated reads that type, registers PrizeBinder on the list adapter and requests page 1.
 * BaseListView requests later pages through the load callback. Every page goes to the
 * CouponViewModel call for the type, and its callback passes the result to onListResult, which
 * fills the list or shows the error state.
 */
package com.melterio.sdk.code.ui.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.PrizeBinder
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.code.viewModel.CouponViewModel
import com.melterio.sdk.widget.BaseListView

class CouponListFragment : Fragment() {
    /**
     * Defaults to 1 until onViewCreated reads the argument.
     */
    private var listType: Int = 1

    private lateinit var listView: BaseListView

    private val couponViewModel by lazy {
        ViewModelProvider(this).get(CouponViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_order_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires arguments, which newInstance always sets; a missing "type" key still yields 1.
        listType = arguments?.getInt("type", 1)!!

        // listType is read before this call because initListView passes it to PrizeBinder.
        initListView(view)
        loadFirstPage()
    }

    private fun initListView(view: View) {
        listView = view.findViewById(R.id.baseListView)
        listView.adapter.register(PrizeModel::class.java, PrizeBinder(requireActivity(), listType))
        listView.statusView.showLoading()

        // BaseListView supplies the page number for each further load, and it goes through the
        // same path as the first page.
        listView.setLoadDataCallback { pageNo ->
            loadPage(pageNo)
        }
    }

    private fun loadFirstPage() {
        loadPage(1)
    }

    // 1: unused, 2: used, 3: expired
    private fun loadPage(page: Int) {
        // Any type other than 1, 2 or 3 sends no request, so the loading state stays on screen.
        when (listType) {
            1 -> {
                couponViewModel.getUsableCoupon(page) {
                    onListResult(it)
                }
            }
            2 -> {
                couponViewModel.getUsedCoupon(page) {
                    onListResult(it)
                }
            }
            3 -> {
                couponViewModel.getExpiredCoupon(page) {
                    onListResult(it)
                }
            }
        }
    }

    private fun onListResult(it: HttpModel<HttpListModel<PrizeModel>>?) {
        // A null response shows the error state; a non-null one is checked further in
        // onPrizeListResult.
        it?.let { onPrizeListResult(it) } ?: listView.statusView.showError()
    }

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        viewCache.clear()
    }

    private fun onPrizeListResult(it: HttpModel<HttpListModel<PrizeModel>>) {
        // A response that reports success but has null data is also shown as an error.
        if (it.success() && it.data != null) {
            listView.setData(it.data!!.list)
        } else {
            listView.statusView.showError()
        }
    }

    companion object {
        /**
         * Takes 1, 2 or 3; the value is stored under "type" and read back in onViewCreated.
         */
        fun newInstance(arg: Int) = CouponListFragment().apply {
            arguments = Bundle().also {
                it.putInt("type", arg)
            }
        }
    }
}
