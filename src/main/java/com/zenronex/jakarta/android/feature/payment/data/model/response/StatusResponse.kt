/*
 * Name and numeric id pair giving a payment method's status, as read from JSON.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class StatusResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("id")
    val id: Int?
)
