/*
 * Classifies URLs loaded in a DANA web view as SUCCESS or FAILURE for binding or payment flows. It
 * uses substring matches on fixed path fragments, plus two query parameters for purchases. Like
 * the other drivers, it holds caller-set activity, invoice, ticket and listener properties for the
 * PaymentDriver contract. evaluateCallback reads none of them and keeps no state between calls.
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

class DanaPaymentDriver(paymentViewModel: PaymentViewModel): PaymentDriver {

    private val methodType = PaymentMethodType.DANA
    /**
     * These fragments have no leading slash and are matched with contains, so they can match in
     * the middle of any path segment.
     */
    private val bindingPath = "webhooks/dana/account"
    private val purchasePath = "payment/purchase"
    private val bindPath = "payment/bind"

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
                // For binding, the presence of the path alone means SUCCESS, and no query
                // parameter is read.
                if (url.contains(bindingPath)) {
                    CallbackResult.SUCCESS
                } else {
                    CallbackResult.FAILURE
                }
            }
            PaymentWebViewPurpose.PAYMENT -> {
                // The purchase path is checked before the bind path, so a URL containing both is
                // judged by its query parameters.
                if (url.contains(purchasePath)) {
                    val result: String = url.getQueryParam("result")
                    val success: String = url.getQueryParam("success")
                    // SUCCESS needs only one of the two: result=success&success=false passes, and
                    // so does result=x&success=true. Only result=failed&success=false, where
                    // neither matches, gives FAILURE.
                    if (result != "success" && success != "true") {
                        CallbackResult.FAILURE
                    } else {
                        CallbackResult.SUCCESS
                    }
                } else if (url.contains(bindPath)) {
                    CallbackResult.SUCCESS
                } else {
                    CallbackResult.FAILURE
                }
            }
        }
    }
}
