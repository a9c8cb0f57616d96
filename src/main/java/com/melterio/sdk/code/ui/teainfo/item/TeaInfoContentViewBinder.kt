/*
 * Binds a teacher's information to the content card of a list row. It fills the introduction text
 * and, when the teacher has credentials, a horizontal strip of honor entries. The honor strip runs
 * on one list and one adapter that belong to the binder, not to any holder. So every holder this
 * binder binds points at the same adapter, and each bind replaces that list with the current
 * teacher's credentials.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.ItemViewBinder
import com.google.android.material.tabs.TabLayout
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.TeacherServiceResult
import items.TeacherInfo

class TeaInfoContentViewBinder(val click: (TeacherServiceResult) -> Unit) :
        ItemViewBinder<TeacherInfo, TeaInfoContentViewBinder.ViewHolder>() {

    private var honorAdapterReady = false
    /**
     * Backing list of honorAdapter. Each bind that has credentials clears it and refills it, so it
     * always holds the credentials of the last teacher bound with any.
     */
    private val honorList = arrayListOf<Any>()
    private val honorAdapter = MultiTypeAdapter(honorList)

    override fun onBindViewHolder(holder: ViewHolder, item: TeacherInfo) {
        // This cast requires the row to be inflated with an Activity context; any other context
        // throws ClassCastException here.
        val context = holder.itemView.context as Activity
        val user = item.user

        // 教师介绍
        holder.introduceText.text = user.introduce

        // 证书&荣誉
        if (!user.credentials.isNullOrEmpty()) {
            // Registration runs at most once per binder; each holder's list is attached on its first bind.
            if (!honorAdapterReady) {
                honorAdapter.register(String::class.java, TeaHonorViewBinder())
                honorAdapterReady = true
            }
            // The identity check keeps a holder that is already attached from getting a new layout
            // manager and its adapter set again on rebind, which would reset the strip's scroll
            // position.
            if (holder.honorRecycler.adapter !== honorAdapter) {
                val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                holder.honorRecycler.layoutManager = layoutManager
                holder.honorRecycler.adapter = honorAdapter
            }
            honorList.clear()
            // The !! holds because the null-or-empty check above passed. The list is changed in
            // place, so the notify that follows is what makes the strip redraw.
            honorList.addAll(user.credentials!!)
            honorAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.chat_tea_info_content_item, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val tabLayout: TabLayout = findView(R.id.tab_layout) as TabLayout

        val honorRecycler: RecyclerView = findView(R.id.rv_honor) as RecyclerView
        val serviceRecycler: RecyclerView = findView(R.id.rv_service) as RecyclerView
        val introduceText: TextView = findView(R.id.tv_introduce) as TextView
        val commentRecycler: RecyclerView = findView(R.id.rv_comment) as RecyclerView

        val introduceLayout: LinearLayout = findView(R.id.ll_introduce) as LinearLayout
        val serviceLayout: LinearLayout = findView(R.id.ll_service) as LinearLayout
        val commentLayout: LinearLayout = findView(R.id.ll_comment) as LinearLayout
    }
}
