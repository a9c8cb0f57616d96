/*
 * Serializable response envelope holding a status code, a message and one Data payload.
 */
package com.talvavan.pay.bean

import java.io.Serializable

data class GooglePayUploadBean(
    val code: Int,
    val `data`: Data,
    val msg: String
): Serializable
