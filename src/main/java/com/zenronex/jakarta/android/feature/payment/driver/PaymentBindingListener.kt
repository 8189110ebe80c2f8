/*
 * Receives binding results: success delivers the bound PaymentItem for the method type, failure an
 * ApiError that may be null.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenbevex.nucleo.data.model.ApiError

interface PaymentBindingListener {
    fun onBindingSuccess(methodType: PaymentMethodType, item: PaymentItem)
    fun onBindingFailed(methodType: PaymentMethodType, error: ApiError?)
}
