package com.zenronex.jakarta.android.feature.payment.domain.model.request

/**
 * Pairs the chosen payment method with the URL to return to after binding; Gson leaves a null URL
 * out of the request.
 */
data class BindPaymentMethodParam(
    val paymentMethodParam: PaymentMethodParam,
    val redirectUrl: String?
)
