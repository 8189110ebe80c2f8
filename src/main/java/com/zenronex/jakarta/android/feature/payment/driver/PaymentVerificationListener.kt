/*
 * Reports verification of a payment method type as started, succeeded or failed, passing only the
 * type.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType

interface PaymentVerificationListener {
    fun onVerificationStarted(methodType: PaymentMethodType)
    fun onVerificationSuccess(methodType: PaymentMethodType)
    fun onVerificationFailed(methodType: PaymentMethodType)
}
