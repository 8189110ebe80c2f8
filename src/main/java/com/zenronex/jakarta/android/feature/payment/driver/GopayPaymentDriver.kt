/*
 * Classifies URLs from a GoPay web view and opens GoPay deep links for ticket payments,
 * subscription payments and pending bindings. evaluateCallback matches fixed path fragments, then
 * parses the URL with android.net.Uri to read its result query parameter, treating only
 * result=failed as a failure. Each launch method first calls validateDriverState. It then takes
 * the GOPAY deep link from the invoice, ticket or account options and opens it through
 * callingActivity, so callingActivity must be set beforehand or nothing is opened.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import android.net.Uri
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.utils.openUrlOrElse
import timber.log.Timber

class GopayPaymentDriver(paymentViewModel: PaymentViewModel) : PaymentDriver {

    private val methodType = PaymentMethodType.GOPAY
    /**
     * Both fragments end in a slash, so a URL such as .../payment/bind?x=1 with nothing after
     * "bind" does not match.
     */
    private val bindingPath = "payment/bind/"
    private val purchasePath = "payment/purchase/"

    override var callingActivity: MrtJActivity? = null
    override var ticketBuy: TicketBuy? = null
    override var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    override var subscriptionInvoice: SubscriptionInvoice? = null

    override var bindingListener: PaymentBindingListener? = null
    override var unbindingListener: PaymentUnbindingListener? = null
    override var balanceCheckListener: PaymentBalanceCheckListener? = null
    override var verificationListener: PaymentVerificationListener? = null
    override var paymentItem: PaymentItem? = null

    override val paymentViewModel: PaymentViewModel = paymentViewModel

    override val paymentMethodType = methodType

    override fun evaluateCallback(url: String, purpose: PaymentWebViewPurpose): CallbackResult {
        return when (purpose) {
            PaymentWebViewPurpose.BINDING -> {
                if (url.contains(bindingPath)) {
                    val uri = Uri.parse(url)
                    val result = uri.getQueryParameter("result")
                    // A binding callback other than result=failed asks for a rebind rather than
                    // reporting SUCCESS; this includes one with no result parameter at all.
                    if (result == "failed") {
                        CallbackResult.FAILURE
                    } else {
                        CallbackResult.NEED_REBIND
                    }
                } else {
                    CallbackResult.FAILURE
                }
            }
            PaymentWebViewPurpose.PAYMENT -> {
                // Logging only when a Timber tree is planted avoids building the message string
                // otherwise.
                if (Timber.treeCount > 0) {
                    Timber.d("Evaluate payment callback $url")
                }

                // The purchase path is tested before the bind path. In both, only result=failed
                // gives FAILURE, so ...?result=pending or a URL with no result gives SUCCESS.
                if (url.contains(purchasePath)) {
                    val uri = Uri.parse(url)
                    val result = uri.getQueryParameter("result")
                    if (result == "failed") {
                        CallbackResult.FAILURE
                    } else {
                        CallbackResult.SUCCESS
                    }
                } else if (url.contains(bindingPath)) {
                    val uri = Uri.parse(url)
                    val result = uri.getQueryParameter("result")
                    if (result == "failed") {
                        CallbackResult.FAILURE
                    } else {
                        CallbackResult.SUCCESS
                    }
                } else {
                    CallbackResult.FAILURE
                }
            }
        }
    }

    override fun launchSubscriptionPayment(subscriptionInvoice: SubscriptionInvoice) {
        validateDriverState()
        val deeplinkUrl = subscriptionInvoice.options.getDeepLink(methodType)
        // The safe call means a null callingActivity skips opening the link, though the deep link
        // is still looked up first.
        callingActivity?.openUrlOrElse(deeplinkUrl, null)
    }

    override fun launchTicketPayment(ticketInvoice: TicketBuy) {
        validateDriverState()
        val deeplinkUrl =  ticketInvoice.options.getDeepLink(methodType)
        if (Timber.treeCount > 0) {
            Timber.d("DEBUG deeplink url $deeplinkUrl")
        }
        callingActivity?.openUrlOrElse(deeplinkUrl, null)
    }

    override fun handlePendingBinding(paymentMethodItem: PaymentItem) {
        validateDriverState()
        // The deep link for a pending binding comes from the account's stored payment option
        // rather than from an invoice or ticket.
        val deeplinkUrl = paymentMethodItem.userAccount.paymentOption.getDeepLink(methodType)
        callingActivity?.openUrlOrElse(deeplinkUrl, null)
    }
}
