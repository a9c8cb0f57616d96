/*
 * Shows a paged list of comments for one user id, which is read from the "uid" extra; the activity
 * finishes when that extra is empty. initView registers the comment binder and shows the loading
 * state. It then wires BaseListView's page callback and TeacherViewModel's result and error
 * streams, and finally requests page 1.
 */
package com.melterio.sdk.code.ui.teainfo

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.ui.teainfo.item.EvaluateViewBinder
import com.melterio.sdk.code.viewModel.TeacherViewModel
import com.melterio.sdk.widget.BaseListView

import statusbar.StatusBarHelper
import ext.onClick

class EvaluateActivity : AppCompatActivity() {
    companion object {}

    private val viewModel by lazy {
        ViewModelProvider(this)[TeacherViewModel::class.java]
    }

    private var uid = ""

    private fun initView() {
        findViewById<ImageView>(R.id.left).onClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text =
            getString(R.string.chat_evaluate_list)
        val baseListView = findViewById<BaseListView>(R.id.baseListView)
        baseListView.adapter.register(EvaluateResult::class.java, EvaluateViewBinder())
        baseListView.statusView.showLoading()
        // BaseListView passes in the page number it wants, and each request reuses the uid read in
        // onCreate.
        baseListView.setLoadDataCallback { page ->
            viewModel.loadEvaluateList(uid, page)
        }

        viewModel.evaluateResult.observe(this) {
            showList(baseListView, it)
        }

        viewModel.error.observe(this) {
            showError(baseListView, it)
        }
        viewModel.loadEvaluateList(uid, 1)

    }

    /**
     * Rows are shown only when the response reports success and carries data; every other case
     * shows the error state.
     */
    private fun showList(baseListView: BaseListView, data: HttpModel<HttpListModel<EvaluateResult>>) {
        if (data.success() && data.data != null) {
            baseListView.setData(data.data!!.list)
        } else {
            baseListView.statusView.showError()
        }
    }

    fun showError(baseListView: BaseListView, e: Throwable?) {
        baseListView.statusView.showError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_evaluate_activity)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)
        StatusBarHelper.setTopPadding(this, findViewById(R.id.rl_top))
        // A missing extra becomes an empty string, which the check below treats the same way as an
        // empty value.
        uid = intent.getStringExtra("uid") ?: ""
        if (TextUtils.isEmpty(uid)) {
            finish()
        }
        initView()
    }
}
