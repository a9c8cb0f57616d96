/*
 * Fetches paged order lists and deletes rooms through a lazily created ApiService, running each
 * call via launchWithHandler and request. Order results go to LiveData, while room deletion
 * reports to a callback the caller passes in.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.NormalQuickInfoModel
import com.melterio.sdk.code.model.http.OrderResult
import com.melterio.sdk.http.ApiService

class OrderViewModel : BaseViewModel() {
    /**
     * Each load overwrites the value, so observers see only the latest requested page, not an
     * accumulated list.
     */
    val orderList: MutableLiveData<HttpModel<HttpListModel<OrderResult>?>> = MutableLiveData()
    val scOrderList: MutableLiveData<HttpModel<HttpListModel<NormalQuickInfoModel>?>> = MutableLiveData()
    /**
     * Service bean.
     *@return Service
     */
    private val service: ApiService by lazy { createService(ApiService::class.java) }

    /*获取订单接口*/
    fun loadOrderList(page: Int) {
        launchWithHandler {
            orderList.value = request { service.getOrderList(page) }
        }
    }

    /*获取Sc订单接口*/
    fun loadScOrderList(page: Int) {
        launchWithHandler {
            scOrderList.value = request { service.getScOrderList(page) }
        }
    }

    /*删除房间*/
    fun deleteRoom(room_id:String,callBack:(HttpModel<List<Any>?>)->Unit) {
        launchWithHandler {
            // The callback runs inside the launched coroutine once request returns.
            val data=request { service.deleteRoom(room_id) }
            callBack(data)
        }
    }
}
