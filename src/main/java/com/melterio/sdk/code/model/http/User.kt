/*
 * A user profile as the teacher info call returns it, with snake_case keys mapped onto camelCase
 * fields.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class User : Serializable {
    /**
     * Filled from uid, or from id when only that key is present. If both appear, Gson keeps the
     * one it reads last.
     */
    @SerializedName(value = "uid", alternate = ["id"])
    var id: String? = null
    var nickname: String? = null
    var avatar: String? = null
    @SerializedName("fans_count")
    var fansCount = 0
    @SerializedName("answer_count")
    var answerCount = 0
    var score: String? = null
    var tags: List<String>? = null
    @SerializedName("personality_sign")
    var personalitySign: String? = null
    @SerializedName("job_title")
    var jobTitle: String? = null
    @SerializedName("work_year")
    var workYear: String? = null
    var introduce: String? = null
    var credentials: List<String>? = null
}
