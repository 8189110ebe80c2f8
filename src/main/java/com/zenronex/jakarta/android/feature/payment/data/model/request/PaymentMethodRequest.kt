/*
 * Wraps a payment method id so that it serializes as the object {"id": n}.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.request

import com.google.gson.annotations.SerializedName

data class PaymentMethodRequest(@SerializedName("id") val id: Int)
