package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class BountyQuestionAskUnreadCountBean(
    @SerializedName(
        value = "count",
        alternate = ["return_count"],
    ) val count: Int,
) : Serializable
