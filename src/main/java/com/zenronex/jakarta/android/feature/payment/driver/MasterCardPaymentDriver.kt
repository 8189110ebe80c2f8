/*
 * Judges MASTERCARD payment outcomes from the status_code query parameter of a webhook URL and
 * ignores every other purpose. setPaymentMethod does no lookup; it forwards the given method with
 * this driver's type to balanceCheckListener.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.ext.getQueryParam

class MasterCardPaymentDriver(
    paymentViewModel: PaymentViewModel
) : PaymentDriver {

    override val paymentViewModel: PaymentViewModel = paymentViewModel
    override val paymentMethodType = PaymentMethodType.MASTERCARD

    override var bindingListener: PaymentBindingListener? = null
    override var unbindingListener: PaymentUnbindingListener? = null
    override var verificationListener: PaymentVerificationListener? = null
    override var balanceCheckListener: PaymentBalanceCheckListener? = null

    override var paymentItem: PaymentItem? = null
    override var callingActivity: MrtJActivity? = null
    override var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    override var ticketBuy: TicketBuy? = null
    override var subscriptionInvoice: SubscriptionInvoice? = null

    /**
     * Matched with contains, so any URL containing this path is treated as the webhook, whatever
     * its host.
     */
    private val webhookPath = "webhooks/mastercard/payment"

    /**
     * Example: PAYMENT with .../webhooks/mastercard/payment?status_code=201 gives PENDING,
     * status_code=200 gives SUCCESS, and 202 or any other value, such as 500, gives FAILURE.
     */
    override fun evaluateCallback(url: String, purpose: PaymentWebViewPurpose): CallbackResult {
        // Every purpose other than PAYMENT, including BINDING, gives IGNORE.
        return when (purpose) {
            PaymentWebViewPurpose.PAYMENT -> {
                when {
                    // Under PAYMENT, a URL without the webhook path gives FAILURE, not IGNORE.
                    url.contains(webhookPath) -> {
                        when (url.getQueryParam("status_code")) {
                            "200" -> CallbackResult.SUCCESS
                            "201" -> CallbackResult.PENDING
                            "202" -> CallbackResult.FAILURE
                            else -> CallbackResult.FAILURE
                        }
                    }

                    else -> CallbackResult.FAILURE
                }
            }

            else -> CallbackResult.IGNORE
        }
    }

    /**
     * Nothing happens if balanceCheckListener is null; the call returns without a result and
     * without an error.
     */
    override fun setPaymentMethod(paymentMethod: PaymentMethod) {
        balanceCheckListener?.onBalanceChecked(paymentMethodType, paymentMethod)
    }
}
