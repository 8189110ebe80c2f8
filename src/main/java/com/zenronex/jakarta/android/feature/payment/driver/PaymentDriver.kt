/*
 * Drives the payment, binding, unbinding and balance-check flows for one payment method type,
 * using an activity to open a payment web view and a PaymentViewModel for server calls.
 * attachActivity must run first: it stores the activity and result launcher, which
 * validateDriverState requires, and registers observers on the view model streams. The launch
 * methods store the invoice being paid and open PaymentWebViewActivity. handleWebViewResult then
 * reads the returned purpose and result and either notifies a listener directly or asks the view
 * model to mark the held invoice paid or canceled. The outcome of those calls reaches the
 * listeners through the observers in observeValues.
 */
package com.zenronex.jakarta.android.feature.payment.driver

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentWebViewActivity
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.utillities.constants.AppConstant
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.utils.getApiError
import com.zenbevex.utils.exts.isNotNullOrEmpty
import com.zenbevex.utils.exts.observe
import timber.log.Timber

/**
 * Implementers supply the view model, the method type and storage for every mutable property; the
 * default methods keep all of the driver's state in those properties.
 */
interface PaymentDriver : CallbackEvaluator {
    val paymentViewModel: PaymentViewModel
    val paymentMethodType: PaymentMethodType
    /**
     * Set by handlePendingBinding before the binding web view opens, and read when a BINDING
     * result succeeds; while it is null, a successful binding reports nothing.
     */
    var paymentItem: PaymentItem?

    var callingActivity: MrtJActivity?
    var ticketBuy: TicketBuy?
    var subscriptionInvoice: SubscriptionInvoice?

    var bindingListener: PaymentBindingListener?
    var unbindingListener: PaymentUnbindingListener?
    var verificationListener: PaymentVerificationListener?
    var balanceCheckListener: PaymentBalanceCheckListener?

    var activityResultLauncher: ActivityResultLauncher<Intent>?

    fun attachActivity(
        callingActivity: MrtJActivity, 
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        // The activity must be stored before observeValues runs, because observeValues registers
        // nothing while callingActivity is null.
        this.callingActivity = callingActivity
        this.activityResultLauncher = activityResultLauncher
        observeValues()
    }

    /**
     * Listeners are cleared along with the activity, so results arriving after this are dropped
     * silently; ticketBuy and subscriptionInvoice are kept.
     */
    fun clearActiveItems() {
        // Once these are cleared, validateDriverState throws until attachActivity runs again.
        callingActivity = null
        activityResultLauncher = null
        bindingListener = null
        unbindingListener = null
        verificationListener = null
        balanceCheckListener = null
    }

    //<editor-fold desc="Activity Result Handler">
    fun handleWebViewResult(
        result: PaymentWebViewResult
    ) {
        // Throws IllegalStateException if the driver has no activity or launcher attached.
        validateDriverState()
        // DEBUG
        if (Timber.treeCount > 0) {
            val purpose = result.purpose
            val callbackResult = result.callbackResult
            val activePayment = paymentItem
            Timber.d(
                "parse callback with purpose $purpose with result $callbackResult with active payment $activePayment"
            )
        }

        when (result.purpose) {
            PaymentWebViewPurpose.BINDING -> {
                when (result.callbackResult) {
                    CallbackResult.SUCCESS -> {
                        paymentItem?.let {
                            // The binding listener is told of success only if a payment item was
                            // stored when binding started.
                            bindingListener?.onBindingSuccess(paymentMethodType, it)
                        }
                    }

                    CallbackResult.NEED_REBIND -> {
                        // A rebind request restarts binding through the view model with the
                        // default bind url. Its outcome arrives through the bindingPayment
                        // observer, not here.
                        showBindingError()
                    }

                    else -> {
                        // Any other binding result, including pending and canceled, is reported as
                        // a failure with a null error.
                        bindingListener?.onBindingFailed(paymentMethodType, null)
                    }
                }
            }

            PaymentWebViewPurpose.PAYMENT -> {
                when (result.callbackResult) {
                    // Mark the active invoices as paid, or report success when there is none
                    CallbackResult.SUCCESS -> {
                        // When isNotNullOrEmpty holds for neither ticketBuy nor
                        // subscriptionInvoice, there is nothing to mark, so success is reported at
                        // once. Otherwise each held invoice is marked paid, and the verdict comes
                        // later from the paidInvoice or paidSubscriptionInvoice observer.
                        if (!ticketBuy.isNotNullOrEmpty() && !subscriptionInvoice.isNotNullOrEmpty()) {
                            verificationListener?.onVerificationSuccess(paymentMethodType)
                        } else {
                            ticketBuy?.let {
                                // DEBUG
                                if (Timber.treeCount > 0) {
                                    Timber.d("callback result success got mark as paid")
                                }
                                paymentViewModel.markInvoicePaid(it.id)
                            }
                            subscriptionInvoice?.let {
                                paymentViewModel.markSubscriptionInvoicePaid(it.id)
                            }
                        }
                    }

                    CallbackResult.NEED_REBIND -> {
                        showBindingError()
                    }

                    CallbackResult.FAILURE -> {
                        // A failed payment goes straight to the verification listener; the held
                        // invoice is left unmarked.
                        verificationListener?.onVerificationFailed(paymentMethodType)
                    }
                    
                    CallbackResult.PENDING -> {
                        // DEBUG
                        if (Timber.treeCount > 0) {
                            Timber.d("callback result pending")
                        }
                        // A pending payment is reported as verification started, the same signal
                        // sent for an unpublished invoice.
                        verificationListener?.onVerificationStarted(paymentMethodType)
                    }

                    CallbackResult.CANCELED -> {
                        // Cancellation marks each held invoice canceled and calls no listener.
                        ticketBuy?.let {
                            paymentViewModel.markInvoiceCanceled(it.id)
                        }
                        subscriptionInvoice?.let {
                            paymentViewModel.markSubscriptionInvoiceCanceled(it.id)
                        }
                    }

                    else -> { }
                }
            }

            else -> { }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Start Payment / Binding Flow">
    fun validateDriverState() {
        // Precondition shared by every entry point below; check throws IllegalStateException with
        // the given message.
        check(callingActivity != null) {
            "make sure to call setPaymentDriverActive() after PaymentDriver initialization"
        }
        check(activityResultLauncher != null) {
            "make sure to call setPaymentDriverActive() after PaymentDriver initialization"
        }
    }

    fun verifyTicketPayment(ticketInvoice: TicketBuy) {
        // Validation runs here and again inside launchTicketPayment, so either entry point fails
        // fast when nothing is attached.
        validateDriverState()
        launchTicketPayment(ticketInvoice)
    }

    fun setPendingSubscriptionInvoice(subscriptionInvoice: SubscriptionInvoice) {
        validateDriverState()
        launchSubscriptionPayment(subscriptionInvoice)
    }

    // Opens the payment web view for the ticket invoice
    fun launchTicketPayment(ticketInvoice: TicketBuy) {
        // The invoice is stored before the web view opens so that handleWebViewResult, which runs
        // after the web view returns, knows which invoice to mark paid or canceled. Clearing the
        // subscription invoice keeps a later result from also acting on an older subscription.
        ticketBuy = ticketInvoice
        subscriptionInvoice = null
        validateDriverState()
        callingActivity?.run {
            // Each invoice carries its own payment url for each method type.
            val targetUrl = ticketInvoice.options.getPaymentUrl(paymentMethodType)
            val intent = PaymentWebViewActivity.createIntent(
                context = this,
                paymentMethodType = paymentMethodType.id,
                url = targetUrl
            )
            activityResultLauncher?.launch(intent)
        }
    }

    // Opens the payment web view for the subscription invoice
    fun launchSubscriptionPayment(subscriptionInvoice: SubscriptionInvoice) {
        // Stored first for the same reason as the ticket invoice; a held ticket invoice is dropped
        // so a later payment result acts only on this one.
        this.subscriptionInvoice = subscriptionInvoice
        ticketBuy = null
        validateDriverState()
        callingActivity?.run {
            // The url comes from the subscription invoice's options for this method type.
            val targetUrl = subscriptionInvoice.options.getPaymentUrl(paymentMethodType)
            val intent = PaymentWebViewActivity.createIntent(
                context = this,
                paymentMethodType = paymentMethodType.id,
                url = targetUrl
            )
            activityResultLauncher?.launch(intent)
        }
    }

    fun handlePendingBinding(paymentMethodItem: PaymentItem) {
        validateDriverState()
        callingActivity?.run {
            // Stored before launching so that a successful BINDING result can pass this item to
            // the binding listener.
            paymentItem = paymentMethodItem

            val targetUrl = paymentMethodItem.userAccount.paymentOption.getBindingUrl(paymentMethodType)
            val paymentTypeId = paymentMethodType.id
            // Unlike the payment launches, this intent is built by hand, and it tags the purpose
            // as BINDING, which sends the returned result into the binding branch of
            // handleWebViewResult.
            val intent = Intent(this, PaymentWebViewActivity::class.java).apply {
                putExtra("key_webview_url", targetUrl)
                putExtra("key_payment_method_type", paymentTypeId)
                putExtra("key_webview_payment_purpose", PaymentWebViewPurpose.BINDING)

                // Martipay pages get their own title
                if (paymentTypeId == PaymentMethodType.MARTIPAY.id) {
                    // The title is read from resources through the calling activity, which is the
                    // receiver of run.
                    putExtra("key_webview_title", getString(R.string.title_martipay))
                }
            }

            activityResultLauncher?.launch(intent)
        }
    }
    //</editor-fold>

    //<editor-fold desc="Balance Check">
    /**
     * Checks the balance of the active payment method type.
     */
    fun setPaymentMethod(paymentMethod: PaymentMethod) {
        validateDriverState()
        // The balance is fetched by method type id, and the result reaches balanceCheckListener
        // through the paymentBalance observer.
        paymentViewModel.fetchPaymentBalance(paymentMethodType.id)
    }

    fun setDefaultPaymentMethod() {
        // Uses a PaymentMethod built with its no-argument constructor.
        setPaymentMethod(PaymentMethod())
    }
    //</editor-fold>

    //<editor-fold desc="Binding + Unbinding">
    fun showMessage(redirectUrl: String) {
        validateDriverState()

        // The method type id is appended as text to the redirect url, so a redirect url R and an
        // id X give the url RX.
        val martipayConfigUrl = paymentMethodType.id
        redirectUrl.plus(martipayConfigUrl).let { url ->
            paymentViewModel.bindPaymentMethod(paymentMethodType.id, url)
        }
    }

    // Restarts binding through the default redirect url
    fun showBindingError() {
        showMessage(AppConstant.bindConfigUrl)
    }

    fun unbind() {
        validateDriverState()
        // The unbind url is built in the same way from AppConstant.unbindConfigUrl, and the result
        // arrives through the unbindPayment observer.
        AppConstant.unbindConfigUrl.plus(paymentMethodType.id).let { url ->
            paymentViewModel.unbindPaymentMethod(paymentMethodType.id, url)
        }
    }

    fun observeValues() {
        // Every observer is tied to the calling activity and calls back into it for loading state.
        // Listeners are read when each event arrives, so listeners set or cleared after
        // registration still take effect.
        callingActivity?.run {
            /** Binding Payment*/
            observe(
                source = paymentViewModel.bindingPayment,
                onLoading = {
                    if (this !is MainActivity) {
                        // MainActivity gets no loading indicator for binding, but hideLoading
                        // still runs on success and error.
                        this.showLoading()
                    }
                },
                onEmpty = null,
                onSuccess = { item ->
                    this.hideLoading()

                    when (item.userAccount.status.accountStatus) {
                        // An active account finishes binding; a pending one reopens the web view;
                        // any other status is ignored without a callback.
                        PaymentMethodAccountStatus.ACTIVE -> {
                            bindingListener?.onBindingSuccess(paymentMethodType, item)
                        }
                        PaymentMethodAccountStatus.PENDING -> {
                            // A pending account means binding is unfinished, so the web view opens
                            // to complete it and its result comes back through
                            // handleWebViewResult.
                            handlePendingBinding(item)
                        }
                        else -> { }
                    }
                },
                onError = { throwable, _ ->
                    this.hideLoading()
                    bindingListener?.onBindingFailed(paymentMethodType, throwable?.getApiError())
                }
            )
            
            /** Unbind Payment */
            observe(
                source = paymentViewModel.unbindPayment,
                onLoading = { this.showLoading() },
                onEmpty = null,
                onSuccess = {
                    this.hideLoading()
                    unbindingListener?.onUnbindingSuccess(paymentMethodType)
                },
                onError = { throwable, _ ->
                    this.hideLoading()
                    unbindingListener?.let { listener ->
                        val type = paymentMethodType
                        throwable?.getApiError()
                        listener.onUnbindingError(type)
                    }
                }
            )

            /** Validate balance */
            observe(
                source = paymentViewModel.paymentBalance,
                onLoading = { if (this !is MainActivity) { this.showLoading() }},
                onEmpty = null,
                onSuccess = { paymentMethod ->
                    this.hideLoading()
                    balanceCheckListener?.onBalanceChecked(paymentMethodType, paymentMethod)
                },
                onError = { throwable, _ ->
                    this.hideLoading()
                    balanceCheckListener?.onBalanceCheckFailed(paymentMethodType, throwable?.getApiError())
                }
            )

            /** Ticket verification */
            observe(
                source = paymentViewModel.paidInvoice,
                onLoading = { this.showLoading() },
                onEmpty = null,
                onSuccess = { ticket ->
                    this.hideLoading()
                    // DEBUG
                    if (Timber.treeCount > 0) {
                        Timber.d("mark as paid invoice is published ${ticket.hasPublished}")
                    }
                    if (ticket.hasPublished) {
                        // A published ticket counts as verified. An unpublished one, and an error
                        // while marking it paid, both leave verification reported as started
                        // rather than failed.
                        verificationListener?.onVerificationSuccess(paymentMethodType)
                    } else {
                        verificationListener?.onVerificationStarted(paymentMethodType)
                    }
                },
                onError = { _, _ ->
                    this.hideLoading()
                    verificationListener?.onVerificationStarted(paymentMethodType)
                }
            )

            /** Subscription verification */
            observe(
                source = paymentViewModel.paidSubscriptionInvoice,
                onLoading = { this.showLoading() },
                onEmpty = null,
                onSuccess = { invoice ->
                    this.hideLoading()
                    if (invoice.hasPublished) {
                        // Uses the same rule as tickets: success only when the subscription
                        // invoice has been published, otherwise verification started.
                        verificationListener?.onVerificationSuccess(paymentMethodType)
                    } else {
                        verificationListener?.onVerificationStarted(paymentMethodType)
                    }
                },
                onError = { _, _ ->
                    this.hideLoading()
                    verificationListener?.onVerificationStarted(paymentMethodType)
                }
            )
        }
    }
    //</editor-fold>
}
