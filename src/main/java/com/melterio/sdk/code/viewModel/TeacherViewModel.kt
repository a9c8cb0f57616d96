/*
 * Exposes teacher-related HTTP queries as LiveData for UI observers. Each load method runs its
 * ApiService call through request inside launchWithHandler, then assigns the resulting HttpModel
 * to that query's own MutableLiveData. The service is created lazily on first use and shared by
 * all queries.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.RankResult
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.http.ApiService

class TeacherViewModel : BaseViewModel() {

    private val service by lazy { createService(ApiService::class.java) }

    val cateResult = MutableLiveData<HttpModel<TeacherCateResult>>()
    fun loadCateList() {
        launchWithHandler {
            val model = request {
                service.cateList(10)
            }
            cateResult.value = model
        }
    }

    val teacherListResult = MutableLiveData<HttpModel<HttpListModel<TeacherListResult>>>()
    /**
     * Ticket counter for teacher-list loads; a result is published only if its ticket still equals
     * this value.
     */
    private var teacherListLoads = 0
    fun loadTeacherList(
        high_cate_id: String,
        page: Int
    ) {
        // Taken before launching so each call keeps its own ticket: with calls 1 and 2 in flight,
        // call 1 finishing last sees the counter at 2 and is dropped.
        val load = ++teacherListLoads
        launchWithHandler {
            val model = request {
                service.teacherList(high_cate_id, page, 10, 0, 0, 0)
            }
            // Concurrent loads may finish out of order: only the latest (the selected category's) is shown.
            if (load == teacherListLoads) teacherListResult.value = model
        }
    }

    val evaluateResult = MutableLiveData<HttpModel<HttpListModel<EvaluateResult>>>()
    fun loadEvaluateList(uid: String, page: Int) {
        launchWithHandler {
            val model = request {
                service.evaluateList(uid, page)
            }
            // Unlike the teacher list, this assigns unconditionally, so whichever request
            // completes last wins.
            evaluateResult.value = model
        }
    }

    /**
     * Search results go to their own LiveData, so searches never overwrite teacherListResult.
     */
    val teacherBeanResult = MutableLiveData<HttpModel<HttpListModel<TeacherListResult.TeacherBean>>>()
    fun searchTeacherList(keyWord: String, page: Int) {
        launchWithHandler {
            val model = request {
                service.searchTeacher(keyWord, page)
            }
            teacherBeanResult.value = model
        }
    }

    val rankResult = MutableLiveData<HttpModel<RankResult>>()
    fun loadRankList(type: String, size: Int) {
        launchWithHandler {
            val model = request {
                service.rankList(type, size)
            }
            rankResult.value = model
        }
    }

}
