/*
 * Holds the point balance that Gson parses from an "amount" field, as a nullable Int.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class PointBalanceResponse(
    @SerializedName("amount") val amount: Int?,
)
