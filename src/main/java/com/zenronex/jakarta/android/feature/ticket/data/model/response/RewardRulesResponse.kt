/*
 * Describes one reward rule by its reward type, calculation type, amount and maximum amount, and
 * each field stays null when the JSON lacks it.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class RewardRulesResponse(
    @SerializedName("rewardType")
    var rewardType: RewardTypeResponse?,

    @SerializedName("calcType")
    var calcType: CalcTypeResponse?,

    @SerializedName("amount")
    var amount: Int?,

    @SerializedName("maxAmount")
    var maxAmount: Int?
)
