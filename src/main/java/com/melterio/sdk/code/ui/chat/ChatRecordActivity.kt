/*
 * Shows a paged list of records for the id in the "id" extra. The list starts in its loading
 * state, fetches page 1 directly, and requests later pages from MessageViewModel through the
 * list's load callback. Pages that arrive update the list, and errors switch its status view to
 * the error state. If the extra is absent, nothing is requested and the list stays loading.
 */
package com.melterio.sdk.code.ui.chat

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.RecordListBinder
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.RecordResult
import com.melterio.sdk.code.viewModel.MessageViewModel
import com.melterio.sdk.widget.BaseListView
import ext.onClick
import statusbar.StatusBarHelper

class ChatRecordActivity : AppCompatActivity() {

    private val messageViewModel by lazy {
        ViewModelProvider(this)[MessageViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_record_activity)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)
        StatusBarHelper.setTopPadding(this, findViewById(R.id.rl_top))
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.left).onClick { onBackPressed() }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_setting_record)

        val listView: BaseListView = findViewById(R.id.baseListView)
        listView.adapter.register(RecordResult::class.java, RecordListBinder(this))
        listView.statusView.showLoading()

        // BaseListView supplies the page number. The id is read from the intent again on each
        // call, and nothing is fetched when it is missing.
        listView.setLoadDataCallback { page ->
            intent.getStringExtra("id")?.let {
                messageViewModel.fetchRecordList(id = it, pageNum = page)
            }
        }

        messageViewModel.recordList.observe(this) { httpModel: HttpModel<HttpListModel<RecordResult>> ->
            showRecords(listView, httpModel)
        }

        messageViewModel.error.observe(this) {
            showError(listView, it)
        }

        intent.getStringExtra("id")?.let {
            messageViewModel.fetchRecordList(id = it, pageNum = 1)
        }
    }

    /**
     * The Throwable is not inspected, so every error shows the same state.
     */
    private fun showError(listView: BaseListView, it: Throwable?) {
        listView.statusView.showError()
    }

    private fun showRecords(
        listView: BaseListView,
        httpModel: HttpModel<HttpListModel<RecordResult>>
    ) {
        // A response without data leaves the list as it was.
        httpModel.data?.let {
            listView.setData(data = it.list)
        }
    }

    companion object
}
