/*
 * Data of the rank call: teacher rows, empty when the body has none.
 */
package com.melterio.sdk.code.model.http

import java.io.Serializable

class RankResult : Serializable {
    var list: List<TeacherListResult.TeacherBean> = ArrayList()
}
