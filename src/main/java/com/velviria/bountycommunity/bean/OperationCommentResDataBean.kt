/*
 * Holds one comment_id string, named exactly as its JSON key.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class OperationCommentResDataBean(
    val comment_id: String
) : Serializable
