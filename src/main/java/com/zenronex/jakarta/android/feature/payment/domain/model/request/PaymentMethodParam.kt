/*
 * Carries the integer id that identifies the chosen payment method.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.request

data class PaymentMethodParam(
    val id: Int
)
