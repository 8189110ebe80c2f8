/*
 * Gson model for a ticket payment breakdown: line items, a program discount and a voucher, each
 * null when its key is absent.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "discountProgram" is read into ticketDiscount, so that property name differs from
 * its key.
 */
data class TicketEstimationPaymentDetailsResponse(
    @SerializedName("items") val items: List<TicketEstimationPaymentDetailItemResponse>?,
    @SerializedName("discountProgram") val ticketDiscount: TicketDiscountResponse?,
    @SerializedName("discountVoucher") val discountVoucher: TicketVoucherResponse?
)
