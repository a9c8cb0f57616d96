/*
 * Data of the login change call: the token and uid it returns, each null when the response leaves
 * it out.
 */
package com.melterio.sdk.code.model.http

import java.io.Serializable

class ChangeLoginResult : Serializable {
    var token: String? = null
    var uid: String? = null
}
