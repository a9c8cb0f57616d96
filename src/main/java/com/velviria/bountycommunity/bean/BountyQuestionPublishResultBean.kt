package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class BountyQuestionPublishResultBean(
    @SerializedName(value = "ask_id") val ask_id: Int,
) : Serializable
