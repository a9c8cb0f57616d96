/*
 * A reward option's coin text plus isSelect, which stays false unless it is set.
 */
package com.melterio.sdk.code.model.http

import java.io.Serializable

class RewardResult : Serializable {
    var coin: String = ""
    var isSelect = false
}
