/*
 * Carries a discount on a subscription as Gson reads it. The scenario and reward rules are parsed
 * by response classes from the ticket feature.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.feature.ticket.data.model.response.DiscountScenarioResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.RewardRulesResponse

/**
 * discountAmount and refAmount are Double, so fractional amounts survive parsing, while revision
 * is Int. Every field is nullable and stays null when its key is missing, and signature is kept as
 * a plain string.
 */
data class SubscriptionDiscountResponse(
    @SerializedName("revision")
    val revision: Int?,
    @SerializedName("discountAmount")
    val discountAmount: Double?,
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("scenario")
    val scenario: DiscountScenarioResponse?,
    @SerializedName("refAmount")
    val refAmount: Double?,
    @SerializedName("claimId")
    val claimId: String?,
    @SerializedName("rewardRules")
    val rewardRules: RewardRulesResponse?,
    @SerializedName("signature")
    val signature: String?
)
