/*
 * Search screen for teachers. A keyword search and the list's paging both call
 * TeacherViewModel.searchTeacherList with the current text of the title field. The results come
 * back through the teacherBeanResult LiveData. An observer tied to this activity's lifecycle
 * passes each emitted result to updateList, which fills the list.
 */
package com.melterio.sdk.code.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.SearchTeacherListBinder
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.code.viewModel.TeacherViewModel
import com.melterio.sdk.widget.BaseListView
import statusbar.StatusBarHelper
import util.ViewUtils

class SearchTeacherActivity : AppCompatActivity() {
    /**
     * Created on first access in initView and scoped to this activity by ViewModelProvider.
     */
    private val mTeacherViewModel by lazy { ViewModelProvider(this).get(TeacherViewModel::class.java) }

    private fun initView() {
        val leftV = findViewById<View>(R.id.left)
        ViewUtils.setOnClick(leftV) { onBackPressed() }

        val keyEdt = findViewById<EditText>(R.id.title)
        val searchTv = findViewById<TextView>(R.id.right)

        val baseListView = findViewById<BaseListView>(R.id.baseListView)
        baseListView.adapter.register(TeacherListResult.TeacherBean::class.java, SearchTeacherListBinder(this))

        // Reads the field text again for each page, so an edit made after the search changes the
        // query for later pages.
        baseListView.setLoadDataCallback { page ->
            mTeacherViewModel.searchTeacherList(keyEdt.text.toString(), page)
        }

        val callback = Observer<HttpModel<HttpListModel<TeacherListResult.TeacherBean>>> {
            updateList(baseListView, it)
        }
        mTeacherViewModel.teacherBeanResult.observe(this, callback)

        // An empty keyword shows a toast and sends no request. Otherwise the list is cleared at
        // once and page 1 is requested.
        ViewUtils.setOnClick(searchTv) {
            if (TextUtils.isEmpty(keyEdt.text.toString())) {
                ViewUtils.showToast(R.string.chat_search_tip)
                return@setOnClick
            }
            baseListView.items.clear()
            baseListView.adapter.notifyDataSetChanged()
            mTeacherViewModel.searchTeacherList(keyEdt.text.toString(), 1)
        }
    }

    /**
     * Expects a non-null model, and non-null data on success. A failed response leaves the list as
     * it is.
     */
    private fun updateList(listView: BaseListView, it: HttpModel<HttpListModel<TeacherListResult.TeacherBean>>?) {
        if (it!!.success()) {
            val list = it.data!!.list
            listView.setData(list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_search_teacher_activity)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)
        StatusBarHelper.setTopPadding(this, findViewById(R.id.rl_top))
        initView()
    }
}
