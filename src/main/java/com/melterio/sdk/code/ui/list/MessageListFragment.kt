/*
 * Shows a paged list of message entries, keeps only chat items, and opens a chat when an entry
 * with a uid is tapped. onViewCreated first registers the item binder and page-load callback on
 * the BaseListView, then observes MessageViewModel and requests page 1. Results come back through
 * the companion's onMessageListLoaded or onLoadError. Both look the list view up again from the
 * fragment's view, so they work only while that view exists.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.item.MessageListBinder
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.code.viewModel.MessageViewModel
import com.melterio.sdk.widget.BaseListView

class MessageListFragment : Fragment() {
    companion object {
        /**
         * A successful response with non-null data is filtered and passed to setData. A failed
         * response or null data shows the error state instead.
         */
        fun onMessageListLoaded(fragment: MessageListFragment, httpModel: HttpModel<*>) {
            if (httpModel.success() && httpModel.data != null) {
                // This assumes data is an HttpListModel whose list is an ArrayList; any other
                // runtime type throws ClassCastException at these casts.
                val listModel = httpModel.data as HttpListModel<MessageListResult>
                val list = listModel.list as ArrayList<MessageListResult>

                // 只显示咨询消息
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (!(item.isChat)) {
                        // 从原始列表中移除元素
                        iterator.remove()
                    }
                }
                fragment.requireView().findViewById<BaseListView>(R.id.baseListView).setData(list)
            } else {
                fragment.requireView().findViewById<BaseListView>(R.id.baseListView).statusView.showError()
            }
        }

        fun onLoadError(fragment: MessageListFragment, throwable: Throwable?) {
            fragment.requireView().findViewById<BaseListView>(R.id.baseListView).statusView.showError()
        }
    }

    /**
     * Scoped to this fragment and created on first access.
     */
    private val messageViewModel: MessageViewModel by lazy {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.chat_message_list_fragment, container, false)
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
        messageViewModel.messageList.observe(requireActivity()) {
            onMessageListLoaded(this, it)
        }

        messageViewModel.error.observe(requireActivity()) {
            onLoadError(this, it)
        }
        // Page 1 is requested here; later pages are fetched through the load callback set in
        // initListView.
        messageViewModel.fetchMessageList(1)
    }

    private fun initListView(view: View) {
        val listView = view.findViewById<BaseListView>(R.id.baseListView)
        listView.adapter.register(MessageListResult::class.java, MessageListBinder { entity ->
            val uid = entity.actioncontent?.data?.uid ?: return@MessageListBinder
            AppNavigator.openChat(requireActivity(), uid)
        })

        // The loading state stays until setData or showError replaces it.
        listView.statusView.showLoading()

        listView.setLoadDataCallback { page ->
            messageViewModel.fetchMessageList(page)
        }
    }
}
