/*
 * Gson fills this reward-type name and id from JSON, and both are nullable.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class RewardTypeResponse(
    @SerializedName("name")
    var name: String?,
    @SerializedName("id")
    var id: Int?
)
