/*
 * Carries the xid, claimId and signature for a discount program; all three are non-null strings.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.requests

import com.google.gson.annotations.SerializedName

data class DiscountProgramRequest constructor(
    @SerializedName("xid") val xid: String,
    @SerializedName("claimId") val claimId: String,
    @SerializedName("signature") val signature: String
)
