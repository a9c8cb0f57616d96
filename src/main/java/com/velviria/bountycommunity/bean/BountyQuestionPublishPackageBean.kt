package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class BountyQuestionPublishPackageBean(
    val id: Int,
    val title: String,
    @SerializedName(value = "sub_title") val subTitle: String,
    val coin: String,
    val welfare: List<BountyQuestionPublishPrivilegeBean>?,
    @SerializedName(value = "ask_duration") val askDuration: Int,
    @SerializedName(value = "top_duration") val topDuration: Int,
    val sort: Int,
    val is_default: Int,
    @SerializedName(value = "is_allow_private") val isAllowPrivate: String,
    @SerializedName(value = "default_access") val defaultAccess: String,
) : Serializable {
    fun getCoinText(): String {
        return coin.replace(".00", "")
    }

    fun isDefaultAccess(): Boolean {
        return defaultAccess == "private"
    }

    fun isAllowPrivate(): Boolean {
        return isAllowPrivate == "1"
    }
}
