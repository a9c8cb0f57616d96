package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class BountyQuestionPublishPrivilegeBean(
    val title: String,
    @SerializedName(value = "sub_title") val subTitle: String,
    @SerializedName(value = "icon_image") val iconImage: String,
) : Serializable
