/*
 * A teacher list row that wraps a TeacherBean with a year. TeacherBean also appears on its own in
 * the search and rank results.
 */
package com.melterio.sdk.code.model.http

import java.io.Serializable

class TeacherListResult : Serializable {
    var teacher: TeacherBean = TeacherBean()
    var year: String? = null

    class TeacherBean : Serializable {
        var uid: String = ""
        var avatar: String? = null
        var nickname: String? = null
        var introduce: String? = null
        var job_title: String? = null
        var year: String? = null
        var score: String = "0"
        var answers: String? = null
    }
}
