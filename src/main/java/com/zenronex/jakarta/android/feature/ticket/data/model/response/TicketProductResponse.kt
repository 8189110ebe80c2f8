/*
 * Holds one ticket product as Gson reads it from JSON, with each key mapped to a nullable
 * property.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Here expiredAt is a number, while TicketResponse carries its own expiredAt as a string.
 */
data class TicketProductResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("sku")
    val sku: String?,
    @SerializedName("expiredAt")
    val expiredAt: Long?,
    @SerializedName("ticketCount")
    val ticketCount: Int?,
)
