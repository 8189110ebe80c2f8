package com.zenronex.jakarta.android.feature.payment.domain.model.request

/**
 * Pairs the chosen payment method with the URL to return to after binding.
 */
data class BindPaymentMethodParam(
    val paymentMethodParam: PaymentMethodParam,
    val redirectUrl: String
)
