/*
 * Loads the message screens' lists and room actions through ApiService. Each list call runs inside
 * launchWithHandler and stores the whole HttpModel in its LiveData, so observers see every
 * response. setTop and deleteRecord hand their response to the caller's callback instead.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.code.model.http.RecordResult
import com.melterio.sdk.code.model.http.ServerMessageModel
import com.melterio.sdk.http.ApiService

class MessageViewModel : BaseViewModel() {
    /**
     * Created on first use, then shared by every call of this view model.
     */
    private val service by lazy { createService(ApiService::class.java) }

    val recordList = MutableLiveData<HttpModel<HttpListModel<RecordResult>>>()
    val messageList = MutableLiveData<HttpModel<HttpListModel<MessageListResult>>>()
    val serverMessageList = MutableLiveData<HttpModel<HttpListModel<ServerMessageModel>>>()

    fun fetchRecordList(id: String, pageNum: Int) {
        // Each load replaces the LiveData value, so page 2 overwrites page 1 and the observer has
        // to keep any earlier pages itself.
        launchWithHandler { recordList.value = request { service.recordList(id, pageNum) } }
    }

    fun fetchMessageList(page: Int) {
        launchWithHandler { messageList.value = request { service.messageList(page) } }
    }

    fun fetchSystemList(page: Int) {
        launchWithHandler { serverMessageList.value = request { service.systemList(page) } }
    }

    fun setTop(roomId: String, isTop: Int, callback: (HttpModel<Any>) -> Unit) {
        launchWithHandler { callback(request { service.setTop(roomId, isTop) }) }
    }

    fun deleteRecord(roomId: String, callback: (HttpModel<Any>) -> Unit) {
        launchWithHandler { callback(request { service.deleteRecord(roomId) }) }
    }
}
