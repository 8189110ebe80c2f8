/*
 * Holds the pending count as a nullable string rather than a number.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class PendingResponse(
    @SerializedName("count")
    val count: String?
)
