/*
 * Runs Martipay binding and payment through web pages. evaluateCallback sorts each URL into
 * SUCCESS, FAILURE or IGNORE. When a binding result comes back, handleWebViewResult clears a
 * stored preference flag before passing the result on. showMessage alternates between opening
 * MartipayBindingActivity and the inherited behaviour, and it tracks which one is due in
 * isRedirected. Both showMessage and redirectToUrl need callingActivity and activityResultLauncher
 * set first; otherwise nothing is launched.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentWebViewActivity
import com.zenronex.jakarta.android.feature.payment.presentation.martipay.MartipayBindingActivity
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenbevex.nucleo.data.PreferenceManager

class MartipayPaymentDriver(
    paymentViewModel: PaymentViewModel,
    private val preferenceManager: PreferenceManager
) : PaymentDriver {

    override val paymentViewModel: PaymentViewModel = paymentViewModel
    override val paymentMethodType = PaymentMethodType.MARTIPAY

    override var bindingListener: PaymentBindingListener? = null
    override var unbindingListener: PaymentUnbindingListener? = null
    override var verificationListener: PaymentVerificationListener? = null
    override var balanceCheckListener: PaymentBalanceCheckListener? = null

    override var paymentItem: PaymentItem? = null
    override var callingActivity: MrtJActivity? = null
    override var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    override var ticketBuy: TicketBuy? = null
    override var subscriptionInvoice: SubscriptionInvoice? = null

    private val successPinPath = "success-pin/martipay"
    private val successLoginPath = "success-login/martipay"
    /**
     * contains is case-sensitive, so the payment URL must carry this exact capital S.
     */
    private val successPaymentPath = "Success-payment/martipay"
    private val expiredPinPath = "expired-pin/martipay"
    private val expiredLinkPath = "expired-link/martipay"

    /**
     * Starts false, so the first showMessage call opens the binding screen. It keeps its value
     * across calls for the life of this driver.
     */
    private var isRedirected: Boolean = false

    /**
     * Success paths are tested before expired ones, so a URL containing both gives SUCCESS. Any
     * URL matching none of the listed paths gives IGNORE rather than FAILURE. Example: PAYMENT
     * with .../expired-link/martipay gives FAILURE, while success-pin/martipay under PAYMENT gives
     * IGNORE.
     */
    override fun evaluateCallback(url: String, purpose: PaymentWebViewPurpose): CallbackResult {
        return when (purpose) {
            PaymentWebViewPurpose.BINDING -> {
                when {
                    url.contains(successPinPath) -> CallbackResult.SUCCESS
                    url.contains(successLoginPath) -> CallbackResult.SUCCESS
                    url.contains(expiredPinPath) -> CallbackResult.FAILURE
                    url.contains(expiredLinkPath) -> CallbackResult.FAILURE
                    else -> CallbackResult.IGNORE
                }
            }
            PaymentWebViewPurpose.PAYMENT -> {
                when {
                    url.contains(successPaymentPath) -> CallbackResult.SUCCESS
                    url.contains(expiredPinPath) -> CallbackResult.FAILURE
                    url.contains(expiredLinkPath) -> CallbackResult.FAILURE
                    else -> CallbackResult.IGNORE
                }
            }
        }
    }

    /**
     * Only BINDING results reset is_binding_martipay; PAYMENT results go straight to the inherited
     * handling.
     */
    override fun handleWebViewResult(result: PaymentWebViewResult) {
        // A finished binding flow clears the stored binding flag
        if (result.purpose == PaymentWebViewPurpose.BINDING)
            preferenceManager.putBoolean("is_binding_martipay", false)
        super.handleWebViewResult(result)
    }

    /**
     * Opens the QRIS payment page in the payment web view; its result comes back through the
     * launcher to handleWebViewResult.
     */
    fun redirectToUrl(url: String) {
        validateDriverState()
        // If callingActivity or activityResultLauncher is null, the call returns without launching
        // anything.
        callingActivity?.let {
            activityResultLauncher?.launch(PaymentWebViewActivity.createIntent(it, paymentMethodType.id, url))
        }
    }

    /**
     * Trace: the first call launches MartipayBindingActivity, ignores redirectUrl and sets the
     * flag. The second call passes redirectUrl to the inherited showMessage and clears the flag,
     * and the cycle then repeats.
     */
    override fun showMessage(redirectUrl: String) {
        // Alternates between opening the binding screen and the default redirect handling
        if (isRedirected) {
            super.showMessage(redirectUrl)
            isRedirected = false
        } else {
            // If the launcher is null, the safe call skips the intent entirely. If the launcher is
            // set but callingActivity is null, the cast to Context throws.
            activityResultLauncher?.launch(Intent(callingActivity as Context, MartipayBindingActivity::class.java))
            isRedirected = true
        }
    }
}
