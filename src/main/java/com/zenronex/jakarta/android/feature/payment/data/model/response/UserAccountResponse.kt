/*
 * Gson model of a user account: every field is nullable, and the timestamps stay unparsed strings.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key options fills paymentOptions, so the annotation strings, not the property names,
 * must match the server's keys.
 */
data class UserAccountResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("expiredAt")
    val expiredAt: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("options")
    val paymentOptions: PaymentOptionResponse?,
    @SerializedName("status")
    val status: StatusResponse?,
)
