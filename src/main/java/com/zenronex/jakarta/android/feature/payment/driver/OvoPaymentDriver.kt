/*
 * Provides the OVO payment driver. It holds the listeners, item, activity and purchase state that
 * the payment flow assigns. It also judges from a web view URL whether OVO has reached its binding
 * or payment webhook. evaluateCallback reads only the URL and purpose, none of the stored fields.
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

class OvoPaymentDriver(
    override val paymentViewModel: PaymentViewModel
) : PaymentDriver {

    override val paymentMethodType: PaymentMethodType = PaymentMethodType.OVO

    private val accountPath get() = "/webhooks/ovo/account"
    private val paymentPath get() = "/webhooks/ovo/payment"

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
     * The webhook path is matched anywhere in the URL, so a query string after it still counts.
     */
    override fun evaluateCallback(url: String, purpose: PaymentWebViewPurpose): CallbackResult {
        // The when covers both purposes with no else branch, so adding a PaymentWebViewPurpose
        // value fails to compile here until it is handled.
        return when (purpose) {
            // Example: BINDING with a URL ending in /webhooks/ovo/account?status=ok gives SUCCESS,
            // while the /webhooks/ovo/payment URL under BINDING gives FAILURE.
            PaymentWebViewPurpose.BINDING -> if (url.contains(accountPath)) CallbackResult.SUCCESS else CallbackResult.FAILURE
            PaymentWebViewPurpose.PAYMENT -> if (url.contains(paymentPath)) CallbackResult.SUCCESS else CallbackResult.FAILURE
        }
    }
}
