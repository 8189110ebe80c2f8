/*
 * Decides, for the KREDIVO payment method, whether a URL seen in the payment web view marks a
 * finished binding or purchase. It does this by a substring test against one path per purpose. The
 * remaining overridden members are listeners and flow state that this class only stores, all
 * starting as null.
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

class KredivoPaymentDriver(
    paymentViewModel: PaymentViewModel
) : PaymentDriver {

    override val paymentViewModel: PaymentViewModel = paymentViewModel
    override val paymentMethodType = PaymentMethodType.KREDIVO

    override var bindingListener: PaymentBindingListener? = null
    override var unbindingListener: PaymentUnbindingListener? = null
    override var verificationListener: PaymentVerificationListener? = null
    override var balanceCheckListener: PaymentBalanceCheckListener? = null

    override var paymentItem: PaymentItem? = null
    override var callingActivity: MrtJActivity? = null
    override var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    override var ticketBuy: TicketBuy? = null
    override var subscriptionInvoice: SubscriptionInvoice? = null

    private val bindPath = "payment/bind"
    private val purchasePath = "payment/purchase"

    /**
     * Every URL that lacks the purpose's path gives FAILURE, never IGNORE. Example: BINDING with a
     * URL containing payment/purchase gives FAILURE, because only bindPath is checked for BINDING.
     */
    override fun evaluateCallback(url: String, purpose: PaymentWebViewPurpose): CallbackResult {
        return when (purpose) {
            PaymentWebViewPurpose.BINDING -> {
                when (url.contains(bindPath)) {
                    true -> CallbackResult.SUCCESS
                    false -> CallbackResult.FAILURE
                }
            }
            PaymentWebViewPurpose.PAYMENT -> {
                when (url.contains(purchasePath)) {
                    true -> CallbackResult.SUCCESS
                    false -> CallbackResult.FAILURE
                }
            }
        }
    }
}
