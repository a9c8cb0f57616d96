/*
 * Gson-mapped detail of one question, Serializable so it can be passed whole; SerializedName maps
 * the snake_case JSON keys, and two helpers turn the integer status and is_collect codes into
 * booleans.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class QuestionDetailInfo(
    @SerializedName("id")
    val questionId: String,
    @SerializedName("user_id")
    val askerUserId: String,
    @SerializedName("category_id")
    val categoryId: String,
    @SerializedName("record_id")
    val recordId: String,//排盘id
    val content: String,
    val status: Int,//状态 0匹配 1未接单 2已接单 3回答完毕 4用户好评 5用户追问 6过期 7用户差评
    val access: String,//0是仅自己可见，1是任何人可见
    val coin: String,//显示的元宝数
    @SerializedName("players_number")
    val playersNumber: Int,
    @SerializedName("comment_number")
    val commentsNumber: Int,
    @SerializedName("category_name")
    val categoryName: String,
    var is_collect: Int,
    @SerializedName("answer_status")
    val answerStatus: Int,
    val images: List<QuestionDetailImgBean>,
    @SerializedName("min_word_number")
    val minWordNumber: Int,//老师回复最少字符数
): Serializable {

    /**
     * True only for status 0 or 1, before the question is taken; any later status, for example 2,
     * gives false.
     */
    fun isAvailableNow(): Boolean {
        return status == 0 || status == 1
    }

    /**
     * is_collect is a var, so it can be changed in place; only the value 1 counts as collected.
     */
    fun isCollected(): Boolean {
        return is_collect == 1
    }
}
