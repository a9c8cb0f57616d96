/*
 * A reward message that carries one amount nested in a reward object and another at the top level.
 */
package com.melterio.sdk.code.model.msg

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RewardMsgModel : SenderMsgModel(), Serializable {
    @Expose
    @SerializedName("reward")
    var reward: RewardMsg? = null

    /**
     * Gson reads this from either reward_amount or amount, and writes it as reward_amount.
     */
    @Expose
    @SerializedName(value = "reward_amount", alternate = ["amount"])
    var rewardAmount: String? = null

    inner class RewardMsg : Serializable {
        @Expose
        @SerializedName("amount")
        var amount: String? = null
    }

    companion object {
        private const val serialVersionUID = -4372111266877925373L
    }
}
