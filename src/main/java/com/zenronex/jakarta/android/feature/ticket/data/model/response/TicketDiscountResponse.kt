/*
 * Gson maps a discount reply onto this class. Every field is nullable and mutable, and the
 * scenario and reward rules arrive as nested response objects.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class TicketDiscountResponse(
    @SerializedName("revision")
    var revision: Int?,
    @SerializedName("discountAmount")
    var discountAmount: Int?,
    @SerializedName("xid")
    var xid: String?,
    @SerializedName("scenario")
    var scenario: DiscountScenarioResponse?,
    @SerializedName("refAmount")
    var refAmount: Int?,
    @SerializedName("claimId")
    var claimId: String?,
    @SerializedName("rewardRules")
    var rewardRules: RewardRulesResponse?,
    @SerializedName("signature")
    var signature: String?

)
