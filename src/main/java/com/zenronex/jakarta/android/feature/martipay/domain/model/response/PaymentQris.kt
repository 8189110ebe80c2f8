package com.zenronex.jakarta.android.feature.martipay.domain.model.response

/**
 * Martipay QRIS payment response model.
 *
 * @property paymentUrl   Url opened to continue the Qris payment.
 */
data class PaymentQris(
    val paymentUrl: String
)
