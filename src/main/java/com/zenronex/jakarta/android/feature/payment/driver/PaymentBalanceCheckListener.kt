/*
 * Receives balance-check results: success delivers the PaymentMethod for the method type, failure
 * an ApiError that may be null.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenbevex.nucleo.data.model.ApiError

interface PaymentBalanceCheckListener {
    fun onBalanceChecked(methodType: PaymentMethodType, method: PaymentMethod)
    fun onBalanceCheckFailed(methodType: PaymentMethodType, error: ApiError?)
}
