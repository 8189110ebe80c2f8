/*
 * Gson maps one line of a payment estimate onto this class: an item's description, unit price,
 * quantity and subtotal.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class TicketEstimationPaymentDetailItemResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("unitPrice")
    val unitPrice: Double?,
    @SerializedName("qty")
    val qty: Int?,
    @SerializedName("subTotal")
    val subTotal: Double?
)
