/*
 * Gson-mapped summary: order count, review count and positive rate arrive as strings defaulting to
 * empty, id, name and intro stay nullable, and two writable flags default to false.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TeacherServiceResult : Serializable {
    @SerializedName("order_number")
    var orderCount: String = ""

    @SerializedName("evaluate_number")
    var commentCount: String = ""

    @SerializedName("evaluate_goods_rate")
    var applauseRate: String = ""

    var isShow = false
    var id: String? = null
    var name: String? = null
    var intro: String? = null
    var isSelect = false
}
