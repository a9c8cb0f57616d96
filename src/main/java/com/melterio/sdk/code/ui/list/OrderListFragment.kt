/*
 * Shows a paged list of orders in which any row can remove its room. onViewCreated stores the
 * BaseListView in listView, registers an OrderBinder and a page-load callback, then observes
 * OrderViewModel and loads page 1. Responses reach the companion's onOrderListLoaded or
 * onLoadError, which need listView to be assigned already. The delete callback removes the row
 * locally before asking the view model to delete the room.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.OrderBinder
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.OrderResult
import com.melterio.sdk.code.viewModel.OrderViewModel
import com.melterio.sdk.widget.BaseListView

class OrderListFragment : Fragment() {
    companion object {
        /**
         * These expose the private view model and list view to the companion and to the binder
         * callback.
         */
        fun viewModelOf(fragment: OrderListFragment) = fragment.orderViewModel

        fun getListView(fragment: OrderListFragment) = fragment.listView

        /**
         * Unlike the message list, this does no filtering and passes the list to setData as is.
         * Failure or null data shows the error state.
         */
        fun onOrderListLoaded(fragment: OrderListFragment, httpModel: HttpModel<*>) {
            if (httpModel.success() && httpModel.data != null) {
                val listModel = httpModel.data as HttpListModel<OrderResult>
                val list = listModel.list
                fragment.listView.setData(list)
            } else {
                fragment.listView.statusView.showError()
            }
        }

        fun onLoadError(fragment: OrderListFragment, throwable: Throwable?) {
            fragment.listView.statusView.showError()
        }
    }

    /**
     * Assigned in initListView; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listView: BaseListView

    private val orderViewModel: OrderViewModel by lazy {
        ViewModelProvider(this).get(OrderViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.chat_order_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListView(view)
        observeViewModel()
    }

    private fun observeViewModel() {
        orderViewModel.orderList.observe(activity!!) {
            onOrderListLoaded(this, it)
        }

        orderViewModel.error.observe(activity!!) {
            onLoadError(this, it)
        }
        // Only page 1 is requested here; the load callback requests later pages.
        orderViewModel.loadOrderList(1)
    }

    private fun initListView(view: View) {
        listView = view.findViewById(R.id.baseListView)
        // On delete, the row is removed from items and the adapter is notified at that position,
        // so the list updates at once. deleteRoom gets an empty callback, so its result never
        // changes the list. For example, deleting position 2 of five rows leaves four, and the old
        // position 3 moves to 2.
        listView.adapter.register(OrderResult::class.java, OrderBinder(
            activity!!,
            { position: Int, roomId: String ->
                getListView(this).items.removeAt(position)
                getListView(this).adapter.notifyItemRemoved(position)
                viewModelOf(this).deleteRoom(roomId) {}
            })
        )

        // The loading state stays until the first result or error replaces it.
        listView.statusView.showLoading()

        listView.setLoadDataCallback { page ->
            orderViewModel.loadOrderList(page)
        }
    }
}
