package com.velviria.bountycommunity.bean

import java.io.Serializable

data class BountyQuestionPublishImgBean(
    val url: String,
) : Serializable
