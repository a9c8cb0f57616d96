/*
 * Loads a teacher's profile data by starting four HTTP requests at once inside launchWithHandler
 * and publishing each result to its own LiveData. The results are awaited in a fixed order, so
 * each LiveData is set only after every value awaited before it has arrived.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData

import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.model.http.User
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import com.melterio.sdk.http.ApiService

class TeaInfoViewModel : BaseViewModel(){

    /**
     * Created lazily through createService, so the first loadTeaInfo call builds it.
     */
    private val service: ApiService by lazy {
        createService(ApiService::class.java)
    }
    val userInfo = MutableLiveData<HttpModel<User>>()
    val teacherSeniority = MutableLiveData<HttpModel<TeacherSeniorityModel>>()
    val teacherServices = MutableLiveData<HttpModel<HttpListModel<TeacherServiceResult>>>()
    val evaluates = MutableLiveData<HttpModel<HttpListModel<EvaluateResult>>>()
    fun loadTeaInfo(uid: String) {
        launchWithHandler {
            // 教师信息
            val teaInfoDeferred = asyncHttp {
                service.getUserInfo(  uid)
            }
            // 教师相关资历
            val teaSeniorityDeferred = asyncHttp {
                service.getTeacherSeniority( uid)
            }

            // 服务列表
            val teacherServerDeferred = asyncHttp {
                service.getTeacherServices(uid)
            }
            // 评价信息
            val evaluateDeferred = asyncHttp {
                service.getEvaluates(  uid,  1, 6)
            }
            // All four requests are already running here, so awaiting them in sequence only orders
            // when each LiveData is set, and evaluates is set before teacherServices.
            userInfo.value = teaInfoDeferred.await()
            teacherSeniority.value = teaSeniorityDeferred.await()
            evaluates.value = evaluateDeferred.await()
            teacherServices.value = teacherServerDeferred.await()
        }
    }
}
