/*
 * Discount program claim sent with a payment; all three fields are required non-null strings.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.request

import com.google.gson.annotations.SerializedName

data class DiscountProgramRequest(
    @SerializedName("xid") val xid: String,
    @SerializedName("claimId") val claimId: String,
    @SerializedName("signature") val signature: String
)
