/*
 * Describes one payment method as Gson reads it from JSON; it sits under each entry of a
 * payment-methods page. Every property is nullable, so a missing key leaves that property null
 * instead of failing the parse.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse

/**
 * createdAt, updatedAt and version are kept as raw strings and are not parsed or validated here.
 */
data class PaymentMethodItemResponse(
    @SerializedName("transactionType")
    val transactionType: TransactionTypeResponse?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("logo")
    val logo: ImageResponse?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("status")
    val status: StatusResponse?,
    @SerializedName("requireBinding")
    val requireBinding: Boolean?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
)
