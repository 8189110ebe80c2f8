/*
 * Optional payment discounts; the Kotlin name voucher serializes under the JSON key
 * discountVoucher.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.request

import com.google.gson.annotations.SerializedName

data class PaymentDetailsRequest(
    @SerializedName("discountProgram") val discountProgram: DiscountProgramRequest? = null,
    @SerializedName("discountVoucher") val voucher: TicketVoucherRequest? = null
)
