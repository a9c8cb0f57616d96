/*
 * Fills a shared MultiTypeAdapter list with a teacher's services and comments, appending to
 * whatever the list already holds. Construction runs setData once. That call registers binders,
 * adds a service section only when services exist, and always adds a comment title. Service taps
 * update a single selection in the list and report it through onItemClick.
 */
package com.melterio.sdk.code.ui.teainfo

import android.app.Activity
import android.content.Intent

import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.R
import com.melterio.sdk.code.item.TeacherServerBinder
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.ui.teainfo.item.SeeMoreViewBinder
import com.melterio.sdk.code.ui.teainfo.item.TitleViewBinder

import items.EmptyCommentItem
import items.SeeMoreItem
import items.TeacherInfo
import items.TitleItem

class CenterContentUiHelper(
    private val activity: Activity,
    private val teacherInfo: TeacherInfo, //老师信息
    private val adapter: MultiTypeAdapter,
    private val items: ArrayList<Any>,
    private val onItemClick: ((TeacherServiceResult?) -> Unit),
) {
    /**
     * Id of the service currently picked; it is set to an empty string after a second tap on the
     * same service.
     */
    private var selectedId: String? = null

    init {
        setData()
    }

    private fun setData() {
        adapter.register(TitleItem::class.java, TitleViewBinder())
        val user = teacherInfo.user
        val services = teacherInfo.services
        if (!services.isNullOrEmpty()) {
            items.add(TitleItem(activity.getString(R.string.chat_tea_service)))
            items.addAll(services)
            // Tapping service A selects only A and reports it. Tapping A again flips A's flag,
            // clears the id and reports null.
            adapter.register(
                TeacherServiceResult::class.java, TeacherServerBinder( { service ->
                // Tapping the already selected service clears the selection
                if (selectedId == service.id) {
                    selectedId = ""
                    service.isSelect = !service.isSelect
                    onItemClick.invoke(null)
                    adapter.notifyDataSetChanged()
                    return@TeacherServerBinder
                } 
                selectedId = service.id
                selectedId?.let { onItemClick.invoke(service) }
                // Recomputes every service's flag from the one id, so picking B after A leaves
                // only B selected.
                items.filterIsInstance<TeacherServiceResult>().forEach { 
                    it.isSelect = it.id == selectedId
                }
                adapter.notifyDataSetChanged()
            })
            )
        }

        items.add(TitleItem(activity.getString(R.string.chat_tea_user_comment)))
        // With 8 comments, the first 5 are added and a SeeMoreItem follows; with 3, all are added
        // and none follows.
        if (teacherInfo.comments.size > 5) {
            items.addAll(teacherInfo.comments.subList(0, 5))
            items.add(
                SeeMoreItem(activity.getString(R.string.chat_see_all_comment))
            )
        } else {
            items.addAll(teacherInfo.comments)
        }
        adapter.register(
            SeeMoreItem::class.java, SeeMoreViewBinder {
                val intent = Intent(activity, EvaluateActivity::class.java)
                // The uid extra carries the teacher user's id, which EvaluateActivity needs to
                // load the full comment list.
                intent.putExtra("uid", user.id)
                activity.startActivity(intent)
            })
        // With no comments the list ends with the comment title followed by an EmptyCommentItem.
        if (teacherInfo.comments.isEmpty()) {
            items.add(EmptyCommentItem())
        }
        adapter.notifyDataSetChanged()
    }
}
