/*
 * Each public method wraps one ApiService call in request inside launchWithHandler, then publishes
 * the returned HttpModel. All methods but reward put it in the matching LiveData field; reward
 * hands it to a callback instead. Each field holds only the latest result, so a later call of the
 * same method replaces the earlier value. Methods share no other state and need no calling order.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.CreateOrderResult
import com.melterio.sdk.code.model.http.CreateRoomResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.RewardResult
import com.melterio.sdk.code.model.http.ServerPriceResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.http.ApiService

class ChatViewModel : BaseViewModel() {

    val createRoomLiveData = MutableLiveData<HttpModel<CreateRoomResult>>()
    val serverPriceLiveData = MutableLiveData<HttpModel<ServerPriceResult>>()
    val createOrderLiveData = MutableLiveData<HttpModel<CreateOrderResult>>()
    val teacherServiceListLiveData = MutableLiveData<HttpModel<HttpListModel<TeacherServiceResult>>>()
    val rewardListLiveData = MutableLiveData<HttpModel<HttpListModel<RewardResult>>>()

    /**
     * Built on first use through createService, then reused by every method.
     */
    private val service : ApiService by lazy { createService(ApiService::class.java) }

    fun getTeacherServerPrice(service_id : String , teacher_id : String){
        launchWithHandler {
            val result = request { service.serverPrice(service_id,teacher_id) }
            serverPriceLiveData.value = result
        }
    }

    fun getTeacherServerList(answerUid: String){
        launchWithHandler {
            val result = request { service.teacherServiceList(answerUid) }
            teacherServiceListLiveData.value = result
        }
    }

    fun getRewardList(){
        launchWithHandler {
            val result = request { service.rewardList() }
            rewardListLiveData.value = result
        }
    }

    fun createRoom(answerUid : String){
        launchWithHandler {
            val result = request { service.createRoom(answerUid) }
            createRoomLiveData.value = result
        }
    }

    fun createOrder(service_id : String , teacher_id : String){
        launchWithHandler {
            // createOrder and reward both pass the same fixed third argument to the API.
            val result = request { service.createOrder(service_id,teacher_id,"1") }
            createOrderLiveData.value = result
        }
    }

    /**
     * The result goes only to callBack and is never stored, so nothing can read it later.
     */
    fun reward(teacher_uid : String , amount : String , callBack :(HttpModel<CreateOrderResult>)->Unit){
        launchWithHandler {
            val result = request { service.reward(teacher_uid,amount,"1") }
            callBack.invoke(result)
        }
    }
}
