/*
 * Decides whether an AstraPay web view has reached its binding or payment callback by matching
 * fixed path fragments in the loaded URL and, for binding, reading two query parameters. The
 * caller supplies the view model at construction and fills the nullable activity, invoice, ticket
 * and listener properties of the PaymentDriver contract. evaluateCallback reads none of that state
 * and depends only on its two arguments. It returns SUCCESS or FAILURE only.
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
import com.zenronex.jakarta.android.utillities.ext.getQueryParam

class AstraPayPaymentDriver(paymentViewModel: PaymentViewModel): PaymentDriver {

    private val methodType = PaymentMethodType.ASTRA_PAY
    /**
     * Matched with contains, so the fragment may appear anywhere in the URL, query string
     * included.
     */
    private val bindingPath = "/webhooks/astrapay/account"
    private val successPath = "/webhooks/astrapay/payment/success"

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

    /**
     * The when has no else branch, so it must cover every PaymentWebViewPurpose, and adding a
     * purpose stops this compiling until it is handled here.
     */
    override fun evaluateCallback(url: String, purpose: PaymentWebViewPurpose): CallbackResult {
        return when (purpose) {
            PaymentWebViewPurpose.BINDING -> {
                if (url.contains(bindingPath)) {
                    val responseCode: String? = url.getQueryParam("responseCode")
                    val bindingStatus: String? = url.getQueryParam("bindingStatus")
                    // Either signal alone is enough: ...?responseCode=2001000 with no
                    // bindingStatus gives SUCCESS, and so does ...?bindingStatus=success with any
                    // other code. A binding URL with neither gives FAILURE.
                    if (responseCode == "2001000" || bindingStatus == "success") {
                        CallbackResult.SUCCESS
                    } else {
                        CallbackResult.FAILURE
                    }
                } else {
                    CallbackResult.FAILURE
                }
            }
            PaymentWebViewPurpose.PAYMENT -> {
                // Payment success is judged by the path alone, with no query check. Every other
                // URL, including any intermediate page the web view loads, yields FAILURE.
                if (url.contains(successPath)) {
                    CallbackResult.SUCCESS
                } else {
                    CallbackResult.FAILURE
                }
            }
        }
    }
}
