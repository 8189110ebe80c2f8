/*
 * Starts a subscription purchase on SubscriptionDetailActivity, with the payment method fixed at
 * construction and the discount supplied per call.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionDiscount
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType

internal class BuySubscriptionAction(
    private val activity: SubscriptionDetailActivity,
    private val paymentMethodType: PaymentMethodType
): (SubscriptionDiscount?) -> Unit{
    override fun invoke(discount: SubscriptionDiscount?) {
        // Stored on the activity before buying, so selectedPaymentMethodType already matches when
        // buySubscription runs; a null discount is passed through.
        activity.selectedPaymentMethodType = paymentMethodType
        activity.buySubscription(paymentMethodType, discount)
    }
}
