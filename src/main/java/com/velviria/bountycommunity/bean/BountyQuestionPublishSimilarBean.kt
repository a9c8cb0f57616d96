package com.velviria.bountycommunity.bean

import java.io.Serializable

data class BountyQuestionPublishSimilarBean(
    val content: String,
) : Serializable
