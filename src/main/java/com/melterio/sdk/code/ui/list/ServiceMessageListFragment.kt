/*
 * Shows a paged list of server messages backed by MessageViewModel, built the same way as the
 * order list. initView registers ServiceMessageListBinder for ServerMessageModel rows, shows
 * loading and routes page requests to fetchSystemList. observeViewModel then subscribes to results
 * and errors and fetches page 1. The list widget is not kept in a field: each method looks it up
 * by id, and both lookups resolve to the same view.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.ServiceMessageListBinder
import com.melterio.sdk.code.model.http.ServerMessageModel
import com.melterio.sdk.code.viewModel.MessageViewModel
import com.melterio.sdk.widget.BaseListView

class ServiceMessageListFragment : Fragment() {

    private val messageViewModel by lazy {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_message_list_fragment, container, false)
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
        // requireView is valid here because this runs from onViewCreated, after onCreateView
        // returned the view.
        val baseListView = requireView().findViewById<BaseListView>(R.id.baseListView)
        messageViewModel.serverMessageList.observe(requireActivity()) {
            if (it.success() && it.data != null) {
                val itemList = it.data!!.list
                baseListView.setData(itemList)
            } else baseListView.statusView.showError()
        }
        messageViewModel.error.observe(requireActivity()) {
            baseListView.statusView.showError()
        }
        // Initial request for page 1; the observers above are already attached, so its result is
        // rendered.
        messageViewModel.fetchSystemList(1)
    }

    private fun initView(view: View) {
        val baseListView = view.findViewById<BaseListView>(R.id.baseListView)

        baseListView.adapter.register(
            ServerMessageModel::class.java,
            ServiceMessageListBinder(requireActivity())
        )
        baseListView.statusView.showLoading()
        baseListView.setLoadDataCallback { page ->
            messageViewModel.fetchSystemList(page)
        }
    }

}
