/*
 * Payment request with the QR content, amount and tip, plus the same AdditionalInfo type that
 * InquiryQris carries.
 */
package com.zenronex.jakarta.android.feature.martipay.domain.model.request

import com.zenronex.jakarta.android.feature.martipay.domain.model.response.AdditionalInfo

data class PaymentQrisParam (
    val qrContent: String,
    val amount: Int,
    val tip: Int,
    val additionalInfo: AdditionalInfo
)
