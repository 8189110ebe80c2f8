/*
 * Connects the Blu payment method to the app's payment flow. Payment, linkage and recharge pages
 * open in BluWebviewActivity through activityResultLauncher. Their results come back through
 * handleWebViewResult, and view-model results reach the registered listeners through the observers
 * set up in observeValues. ticketBuy, subscriptionInvoice and awaitingRebind carry a pending
 * ticket or subscription payment across the round trip to the webview and the view model.
 * callingActivity must be set before observeValues and before any launch call;
 * activityResultLauncher must be set before any launch, or the page is never opened.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.BluToken
import com.zenronex.jakarta.android.feature.payment.domain.model.response.Linkage
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.presentation.blu.BluLinkageParam
import com.zenronex.jakarta.android.feature.payment.presentation.blu.BluPaymentParam
import com.zenronex.jakarta.android.feature.payment.presentation.blu.BluPurpose
import com.zenronex.jakarta.android.feature.payment.presentation.blu.BluWebviewActivity
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.utillities.constants.AppConstant
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.utils.getApiError
import com.zenbevex.nucleo.data.model.ApiError
import com.zenbevex.utils.exts.isNotNull
import com.zenbevex.utils.exts.observeData
import timber.log.Timber

/**
 * Fields below are written by callers; ticketBuy and subscriptionInvoice are also set and cleared
 * here as a payment moves between webview results and view-model results.
 */
class BluPaymentDriver(
    override val paymentViewModel: PaymentViewModel
) : PaymentDriver {

    override var bindingListener: PaymentBindingListener? = null
    override var unbindingListener: PaymentUnbindingListener? = null
    override var verificationListener: PaymentVerificationListener? = null
    override var balanceCheckListener: PaymentBalanceCheckListener? = null
    override var paymentItem: PaymentItem? = null
    override var callingActivity: MrtJActivity? = null
    override var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    override var ticketBuy: TicketBuy? = null
    override var subscriptionInvoice: SubscriptionInvoice? = null

    // Set while a ticket or subscription payment waits for the account to be bound again;
    // a successful binding then resumes that payment.
    private var awaitingRebind = false

    override val paymentMethodType: PaymentMethodType = PaymentMethodType.BLU

    override fun evaluateCallback(url: String, purpose: PaymentWebViewPurpose): CallbackResult {
        return CallbackResult.SUCCESS
    }

    /**
     * Sorts each webview result first by purpose, then by callback result. Paid and canceled
     * outcomes go to the view model, whose answers arrive later through the observers in
     * observeValues. Every other outcome goes straight to a listener.
     */
    override fun handleWebViewResult(result: PaymentWebViewResult) {
        validateDriverState()
        // The treeCount guard skips building the log string when no Timber tree is planted; the
        // same guard appears at each debug log below.
        if (Timber.treeCount > 0) Timber.d("LOGGING RESULT BLUUUU ${result.callbackResult} ${result.purpose}")
        when (result.purpose) {
            PaymentWebViewPurpose.PAYMENT -> {
                when (result.callbackResult) {
                    CallbackResult.SUCCESS -> {
                        if (Timber.treeCount > 0) Timber.d("ticket $ticketBuy subs $subscriptionInvoice")
                        // Both lets run independently, so if a ticket and a subscription are both
                        // pending, both invoices are marked paid. The outcome comes back through
                        // the paidInvoice and paidSubscriptionInvoice observers.
                        ticketBuy?.let { paymentViewModel.markInvoicePaid(it.id) }
                        subscriptionInvoice?.let { paymentViewModel.markSubscriptionInvoicePaid(it.id) }
                        // Clears the rebind flag so a later binding success is treated as a fresh
                        // binding rather than a resumed payment.
                        awaitingRebind = false
                    }

                    // A missing device passcode is reported to the binding listener even though
                    // this result comes from a payment page.
                    CallbackResult.NEED_PASSCODE ->
                        bindingListener?.onBindingFailed(
                            paymentMethodType,
                            ApiError(0, "Need to activate your passcode", "DEVICE_NEED_PASSCODE")
                        )

                    // Cancellation is only reported to the view model; no listener is told here.
                    CallbackResult.CANCELED -> {
                        ticketBuy?.let { paymentViewModel.markInvoiceCanceled(it.id) }
                        subscriptionInvoice?.let { paymentViewModel.markSubscriptionInvoiceCanceled(it.id) }
                    }

                    CallbackResult.FAILURE ->
                        verificationListener?.onVerificationFailed(paymentMethodType)

                    // The rebind outcome is handled by the rebindPayment observer, which opens the
                    // linkage page on success.
                    CallbackResult.NEED_REBIND -> {
                        if (Timber.treeCount > 0) Timber.d("callback result need rebind")
                        validateDriverState()
                        // The method id is appended to bindConfigUrl with no separator added.
                        val bindUrl = AppConstant.bindConfigUrl + paymentMethodType.id
                        paymentViewModel.rebindPaymentMethod(paymentMethodType.id, bindUrl)
                    }

                    else ->
                        verificationListener?.onVerificationFailed(paymentMethodType)
                }
            }
            PaymentWebViewPurpose.BINDING -> {
                when (result.callbackResult) {
                    CallbackResult.SUCCESS ->
                        showBindingError()

                    CallbackResult.NEED_PASSCODE -> {
                        bindingListener?.onBindingFailed(
                            paymentMethodType,
                            ApiError(0, "Need to activate your passcode", "DEVICE_NEED_PASSCODE")
                        )
                    }

                    else -> {
                        // When a pending payment waits on this binding, the failure ends the
                        // payment. The flag and both pending invoices are cleared so they cannot
                        // be resumed later. Otherwise it is reported as a plain binding failure
                        // with no error details.
                        if (awaitingRebind) {
                            verificationListener?.onVerificationFailed(paymentMethodType)
                            awaitingRebind = false
                            ticketBuy = null
                            subscriptionInvoice = null
                        } else {
                            bindingListener?.onBindingFailed(
                                paymentMethodType,
                                null
                            )
                        }
                    }
                }
            }
            else -> {
            }
        }
    }


    /**
     * Registers one observer per view-model stream, but only if callingActivity is set; called
     * earlier, it registers nothing. Each observer hides the loading indicator before notifying a
     * listener.
     */
    override fun observeValues() {
        this.callingActivity?.also { callingActivity ->
            callingActivity.observeData(
                paymentViewModel.bindingPayment,
                onLoading = {
                    callingActivity.showLoading()
                },
                null,
                onSuccess = { response ->
                    callingActivity.hideLoading()
                    if (awaitingRebind) {
                        // Resumes the pending payment after a binding succeeds. A ticket takes
                        // priority over a subscription when both are set, and nothing happens when
                        // neither is.
                        if (ticketBuy.isNotNull()) {
                            verifyTicketPayment(ticketBuy!!)
                        } else if (subscriptionInvoice.isNotNull()) {
                            setPendingSubscriptionInvoice(subscriptionInvoice!!)
                        }
                    } else {
                        // Checked only when no payment is waiting. ACTIVE completes the binding
                        // and clears any pending payment, PENDING opens the linkage page, and any
                        // other status gets no response.
                        when (response.userAccount.status.accountStatus) {
                            PaymentMethodAccountStatus.ACTIVE -> {
                                bindingListener?.onBindingSuccess(paymentMethodType, response)
                                awaitingRebind = false
                                ticketBuy = null
                                subscriptionInvoice = null
                            }

                            PaymentMethodAccountStatus.PENDING ->
                                handlePendingBinding(response)

                            else -> {

                            }
                        }
                    }
                },
                onError = { error, _ ->
                    callingActivity.hideLoading()
                    bindingListener?.onBindingFailed(paymentMethodType, error?.getApiError())
                })

            // Unbinding results go only to unbindingListener; the verification and binding
            // listeners are not told.
            callingActivity.observeData(
                paymentViewModel.unbindPayment,
                onLoading = {
                    callingActivity.showLoading()
                },
                null,
                onSuccess = {
                    callingActivity.hideLoading()
                    unbindingListener?.onUnbindingSuccess(paymentMethodType)
                },
                onError = { error, _ ->
                    callingActivity.hideLoading()
                    unbindingListener?.let {
                        error?.getApiError()
                        // The error is converted but not passed on, so the listener only learns
                        // which method failed.
                        it.onUnbindingError(paymentMethodType)
                    }
                }
            )

            // Only a ticket status id of 4 counts as verified. Any other id asks the view model
            // for the payment status, which the paymentStatus observer reports.
            callingActivity.observeData(
                paymentViewModel.paidInvoice,
                onLoading = {
                    callingActivity.showLoading()
                },
                null,
                onSuccess = {
                    callingActivity.hideLoading()
                    if (it.ticketStatus.id == 4) {
                        verificationListener?.onVerificationSuccess(paymentMethodType)
                    } else {
                        paymentViewModel.updatePaymentStatus(it.ticketId)
                    }
                }, onError = { _, _ ->
                    callingActivity.hideLoading()
                    verificationListener?.onVerificationFailed(paymentMethodType)
                }
            )

            // Same rule as the ticket observer, applied to the subscription invoice's status id.
            callingActivity.observeData(
                paymentViewModel.paidSubscriptionInvoice,
                onLoading = {
                    callingActivity.showLoading()
                },
                null,
                onSuccess = {
                    callingActivity.hideLoading()
                    if (it.status.id == 4) {
                        verificationListener?.onVerificationSuccess(paymentMethodType)
                    } else {
                        paymentViewModel.updateSubscriptionPaymentStatus(it.id)
                    }
                }, onError = { _, _ ->
                    callingActivity.hideLoading()
                    verificationListener?.onVerificationFailed(paymentMethodType)
                }
            )

            // A successful rebind response is passed to handlePendingBinding, so the user sees the
            // linkage page again. A failure ends verification instead of binding.
            callingActivity.observeData(
                paymentViewModel.rebindPayment,
                onLoading = {
                    callingActivity.showLoading()
                },
                null,
                onSuccess = {
                    callingActivity.hideLoading()
                    handlePendingBinding(it)
                },
                onError = { _, errorMessage ->
                    if (Timber.treeCount > 0) Timber.d("rebind payment error $errorMessage")
                    callingActivity.hideLoading()
                    verificationListener?.onVerificationFailed(
                        paymentMethodType
                    )
                }
            )

            // hasPublished decides between finished and started, so an unpublished payment leaves
            // the listener waiting rather than failing. The subscription stream below follows the
            // same rule.
            callingActivity.observeData(
                paymentViewModel.paymentStatus,
                onLoading = {
                    callingActivity.showLoading()
                },
                null,
                onSuccess = {
                    callingActivity.hideLoading()
                    if (it.hasPublished) {
                        verificationListener?.onVerificationSuccess(paymentMethodType)
                    } else {
                        verificationListener?.onVerificationStarted(paymentMethodType)
                    }
                }, onError = { _, _ ->
                    callingActivity.hideLoading()
                    verificationListener?.onVerificationFailed(paymentMethodType)
                }
            )

            callingActivity.observeData(
                paymentViewModel.subscriptionPaymentStatus,
                onLoading = {
                    callingActivity.showLoading()
                },
                null,
                onSuccess = {
                    callingActivity.hideLoading()
                    if (it.hasPublished) {
                        verificationListener?.onVerificationSuccess(paymentMethodType)
                    } else {
                        verificationListener?.onVerificationStarted(paymentMethodType)
                    }
                }, onError = { _, _ ->
                    callingActivity.hideLoading()
                    verificationListener?.onVerificationFailed(paymentMethodType)
                }
            )

            // A failed challenge only hides the loading indicator; no listener hears of it.
            callingActivity.observeData(
                paymentViewModel.linkageChallenge,
                onLoading = {
                    callingActivity.showLoading()
                },
                null,
                onSuccess = {
                    callingActivity.hideLoading()
                    handleLinkageResponse(response = it)
                }, onError = { _, _ ->
                    callingActivity.hideLoading()
                }
            )
        }
    }

    /**
     * Reports the given method as already checked without asking the view model for a balance.
     */
    override fun setPaymentMethod(paymentMethod: PaymentMethod) {
        validateDriverState()
        balanceCheckListener?.onBalanceChecked(paymentMethodType, paymentMethod)
    }

    /**
     * Takes the challenge, challengeId and token from the account's Blu payment option and opens
     * the linkage page. The cast throws if callingActivity is null, while a null launcher silently
     * skips the launch.
     */
    override fun handlePendingBinding(paymentMethodItem: PaymentItem) {
        validateDriverState()
        val paymentOptions = paymentMethodItem.userAccount.paymentOption.blu
        val linkageParam = BluLinkageParam(
            paymentOptions.challenge,
            paymentOptions.challengeId,
            paymentOptions.bluToken
        )
        activityResultLauncher?.launch(
            BluWebviewActivity.createIntent(
                callingActivity as MrtJActivity,
                BluPurpose.Linkage(linkageParam)
            ))
    }

    /**
     * Lifestyle's blu tile: asks for a linkage challenge, whose response opens the union page
     * (handleLinkageResponse).
     */
    fun openRechargePage() {
        // The response arrives through the linkageChallenge observer, which calls
        // handleLinkageResponse.
        paymentViewModel.getLinkageChallange()
    }

    /**
     * Unlike handlePendingBinding, passes a default-constructed BluToken rather than a token from
     * the user's account, together with the challenge from the response.
     */
    private fun handleLinkageResponse(response: Linkage) {
        validateDriverState()
        activityResultLauncher?.launch(
            BluWebviewActivity.createIntent(
                callingActivity as MrtJActivity,
                BluPurpose.Blunion(
                    BluLinkageParam(
                        response.challenge,
                        response.challengeId,
                        BluToken()
                    )
                )
            ))
    }

    fun onRebindRequired() {
        unbind()
    }

    /**
     * Builds the payment parameters from the ticket invoice and opens the payment page. Its result
     * returns to handleWebViewResult with the PAYMENT purpose.
     */
    override fun launchTicketPayment(ticketInvoice: TicketBuy) {
        validateDriverState()

        val paymentRefId = ticketInvoice.paymentRefId
        val amount = ticketInvoice.amount.toLong()
        // A fixed "0" is sent as customerAdminFee for every ticket payment.
        val scheme = "0"
        // first() throws NoSuchElementException if the invoice has no payment details.
        val description = ticketInvoice.paymentDetails.first().description

        val deviceId = ticketInvoice.options.blu.deviceId
        val orderId = ticketInvoice.id

        val vaNumber = ticketInvoice.options.blu.vaNumber
        val hashToken = ticketInvoice.options.blu.bluToken

        // amount goes through toLong before toString, so a fractional amount such as 15000.9 would
        // be sent as "15000".
        activityResultLauncher?.launch(
            BluWebviewActivity.createIntent(
                callingActivity as MrtJActivity,
                BluPurpose.Payment(
                    BluPaymentParam(
                        partnerReference = paymentRefId,
                        amount = amount.toString(),
                        customerAdminFee = scheme,
                        paymentBillDescription = description,
                        deviceId = deviceId,
                        vaNumber = vaNumber,
                        ticketInvoiceId = orderId,
                        bluToken = hashToken
                    )
                )
            ))
    }

    /**
     * Runs the inherited behaviour first, then records the ticket and sets awaitingRebind. A later
     * successful binding therefore calls this method again with the stored ticket, and a PAYMENT
     * success marks this ticket paid.
     */
    override fun verifyTicketPayment(ticketInvoice: TicketBuy) {
        super.verifyTicketPayment(ticketInvoice)
        awaitingRebind = true
        ticketBuy = ticketInvoice
    }

    /**
     * Same parameter mapping as launchTicketPayment, taken from the subscription invoice.
     */
    override fun launchSubscriptionPayment(subscriptionInvoice: SubscriptionInvoice) {
        validateDriverState()

        val paymentRefId = subscriptionInvoice.paymentRefId
        val amount = subscriptionInvoice.amount.toLong()
        val scheme = "0"
        // Takes the description from paymentDetails.items; first() throws if that list is empty.
        val description = subscriptionInvoice.paymentDetails.items.first().description

        val deviceId = subscriptionInvoice.options.blu.deviceId
        // The subscription id is sent in the ticketInvoiceId field, since both payment kinds share
        // BluPaymentParam.
        val orderId = subscriptionInvoice.id

        val vaNumber = subscriptionInvoice.options.blu.vaNumber
        val hashToken = subscriptionInvoice.options.blu.bluToken

        activityResultLauncher?.launch(
            BluWebviewActivity.createIntent(
                callingActivity as MrtJActivity,
                BluPurpose.Payment(
                    BluPaymentParam(
                        partnerReference = paymentRefId,
                        amount = amount.toString(),
                        customerAdminFee = scheme,
                        paymentBillDescription = description,
                        deviceId = deviceId,
                        vaNumber = vaNumber,
                        ticketInvoiceId = orderId,
                        bluToken = hashToken
                    )
                )
            ))
    }

    /**
     * Mirrors verifyTicketPayment: the inherited step runs first, then the subscription is stored
     * so a binding success or a PAYMENT result can act on it.
     */
    override fun setPendingSubscriptionInvoice(subscriptionInvoice: SubscriptionInvoice) {
        super.setPendingSubscriptionInvoice(subscriptionInvoice)
        awaitingRebind = true
        this.subscriptionInvoice = subscriptionInvoice
    }
}
