/*
 * Wraps an optional discount program, serialized under the JSON key discountPaymentMethod.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.requests

import com.google.gson.annotations.SerializedName

data class PaymentDetailsRequest constructor(
    @SerializedName("discountPaymentMethod") val discountProgram: DiscountProgramRequest?
)
