/*
 * Receives unbinding outcomes; both success and error report only the payment method type.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType

interface PaymentUnbindingListener {
    fun onUnbindingSuccess(methodType: PaymentMethodType)
    fun onUnbindingError(methodType: PaymentMethodType)
}
