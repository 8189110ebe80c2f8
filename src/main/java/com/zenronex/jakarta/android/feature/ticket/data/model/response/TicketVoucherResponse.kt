/*
 * Gson model of one voucher that nests the content, reward-rules, brand and status models; every
 * field is nullable, so any absent key stays null.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * rewardRules alone is a var, so it can be replaced after parsing while the other fields stay
 * fixed.
 */
data class TicketVoucherResponse(
    @SerializedName("code") val code: String?,
    @SerializedName("content") val content: TicketVoucherContentResponse?,
    @SerializedName("discountAmount") val discountAmount: Int?,
    @SerializedName("rewardRules") var rewardRules: RewardRulesResponse?,
    @SerializedName("brand") val brand: TicketVoucherBrandResponse?,
    @SerializedName("status") val status: StatusResponse?,
    @SerializedName("claimId") val claimId: String?,
    @SerializedName("signature") val signature: String?
)
