/*
 * Pairs a payment web view's purpose with its callback result as one Parcelable value.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code, so both property types must be parcelable.
 */
@Parcelize
class PaymentWebViewResult(
    val purpose: PaymentWebViewPurpose,
    val callbackResult: CallbackResult,
) : Parcelable
