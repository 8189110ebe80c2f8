/*
 * Decides, for the I_SAKU payment method, whether a URL reached in the payment web view ends a
 * binding or a payment flow by looking for one of two webhook paths in it. evaluateCallback is the
 * only logic here. The other overridden members are listeners and flow state that this class just
 * holds as null-initialised properties for PaymentDriver code to set and read.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType

class IsakuPaymentDriver(
    paymentViewModel: PaymentViewModel
) : PaymentDriver {

    override val paymentViewModel: PaymentViewModel = paymentViewModel
    override val paymentMethodType = PaymentMethodType.I_SAKU
    /**
     * Matched with contains, so this path may appear anywhere in the URL, including inside its
     * query string.
     */
    private val accountWebhookPath = "/webhooks/isaku/account"
    private val paymentWebhookPath = "/webhooks/isaku/payment"

    override var bindingListener: PaymentBindingListener? = null
    override var unbindingListener: PaymentUnbindingListener? = null
    override var verificationListener: PaymentVerificationListener? = null
    override var balanceCheckListener: PaymentBalanceCheckListener? = null

    override var paymentItem: PaymentItem? = null
    override var callingActivity: MrtJActivity? = null
    override var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    override var ticketBuy: TicketBuy? = null
    override var subscriptionInvoice: SubscriptionInvoice? = null

    override fun evaluateCallback(url: String, purpose: PaymentWebViewPurpose): CallbackResult {
        // This when has no else branch, so it must cover every PaymentWebViewPurpose value; a new
        // value stops compiling here until it is handled.
        return when (purpose) {
            PaymentWebViewPurpose.BINDING -> {
                when (url.contains(accountWebhookPath)) {
                    true -> CallbackResult.SUCCESS
                    false -> CallbackResult.FAILURE
                }
            }

            PaymentWebViewPurpose.PAYMENT -> {
                when (url.contains(paymentWebhookPath)) {
                    true -> CallbackResult.SUCCESS
                    false -> CallbackResult.FAILURE
                }
            }
        }
    }
}
