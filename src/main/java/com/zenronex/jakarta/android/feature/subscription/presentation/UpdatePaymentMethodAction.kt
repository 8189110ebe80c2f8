/*
 * Adapts updatePaymentMethod on SubscriptionDetailActivity to a (PaymentMethodType) -> Unit
 * callback, passing the chosen type through unchanged.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType

internal class UpdatePaymentMethodAction(
    private val activity: SubscriptionDetailActivity
): (PaymentMethodType) -> Unit{
    override fun invoke(type: PaymentMethodType) {
        activity.updatePaymentMethod(type)
    }
}
