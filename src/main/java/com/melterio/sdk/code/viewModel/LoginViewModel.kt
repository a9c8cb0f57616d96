/*
 * Sends login and profile calls from the UI: each method launches a coroutine in viewModelScope,
 * which is cancelled when the ViewModel clears, and wraps an ApiService call in the inherited
 * request helper.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.viewModelScope
import com.melterio.sdk.AppConfig
import com.melterio.sdk.code.model.http.ChangeLoginResult
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.http.ApiService
import kotlinx.coroutines.launch

class LoginViewModel : BaseViewModel() {
    /**
     * Created on first use, so no service exists until a call is made.
     */
    private val service by lazy { createService(ApiService::class.java) }

    fun login(callback: (HttpModel<ChangeLoginResult>) -> Unit, token :String) {
        viewModelScope.launch {
            val request = request {
                // Only the token comes from the caller; the device, app and channel values are
                // read from AppConfig.
                service.changeLogin(AppConfig.instance.deviceId(), token, AppConfig.instance.appId(), AppConfig.instance.channel())
            }
            callback.invoke(request)
        }
    }

    fun updateUserInfo(name :String, avatar:String) {
        viewModelScope.launch {
            val request = request {
                service.updateUserInfo(name, avatar)
            }
        }
    }
}
