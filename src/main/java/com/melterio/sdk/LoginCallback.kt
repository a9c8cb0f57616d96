/*
 * Handles a login HTTP result by reporting false when the request failed or has empty data;
 * otherwise it stores the token and uid in UserSession and then reports true.
 */
package com.melterio.sdk

import com.melterio.sdk.code.model.http.ChangeLoginResult
import com.melterio.sdk.code.model.http.HttpModel
import common.UserSession
import util.ViewUtils

class LoginCallback(val loginCallback: ((Boolean) -> Unit)?)
    : (HttpModel<ChangeLoginResult>) -> Unit {
    override fun invoke(model: HttpModel<ChangeLoginResult>) {
        if (!model.success() || ViewUtils.isEmpty(model.data)) {
            loginCallback?.invoke(false)
            return
        }
        UserSession.setTOEKN(model.data?.token!!)
        UserSession.setUID(model.data?.uid!!)
        loginCallback?.invoke(true)
    }

}
