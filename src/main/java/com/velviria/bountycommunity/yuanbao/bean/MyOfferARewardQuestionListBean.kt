/*
 * Response envelope pairing code and msg with a RecordListBean payload.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class MyOfferARewardQuestionListBean(
    val code: Int,
    val data: RecordListBean,
    val msg: String
) : Serializable
