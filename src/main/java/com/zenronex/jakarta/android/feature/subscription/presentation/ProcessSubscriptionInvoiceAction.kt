/*
 * Handles an invoice returned from a buy. It hides the loading indicator first, then branches on
 * the invoice status code.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType

internal class ProcessSubscriptionInvoiceAction(
    private val activity: SubscriptionDetailActivity,
) : (SubscriptionInvoice) -> Unit {

    override fun invoke(invoice: SubscriptionInvoice) {
        activity.hideLoading()
        when (invoice.status.code) {
            // For status code 2, the payment method type is restored from the invoice's
            // paymentMethodId and the invoice is handed to the driver that ensurePaymentDriver
            // returns; if that returns null, nothing else happens. Every other code shows the
            // success page.
            2 -> {
                activity.selectedPaymentMethodType = PaymentMethodType.fromId(invoice.paymentMethodId)
                activity.ensurePaymentDriver(
                    activity.selectedPaymentMethodType,
                    "PAYMENT_PACKAGE_SUMMARY_SUBSCRIPTION_BUY_RESULT",
                )?.setPendingSubscriptionInvoice(invoice)
            }
            else -> activity.showBuySuccessPage()
        }
    }
}
