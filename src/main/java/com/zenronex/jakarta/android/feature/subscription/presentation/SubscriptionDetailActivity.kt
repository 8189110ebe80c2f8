/*
 * Runs one subscription purchase through state shared by its callbacks. initIntent reads the
 * extras; initProcess then requests the estimate and, when a deeplink opened the screen, hands it
 * to the driver of the invoice stored in preferences. Estimate and purchase results arrive on the
 * view model's two streams and go to action objects given this activity. As the driver's balance,
 * binding and verification listener, the activity turns each driver outcome into the verify sheet,
 * a rebind, or one of two status pages. The stored invoice is written before a purchase or binding
 * and removed only when the success page opens.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.data.model.ApiError
import com.zenbevex.utils.exts.onClick
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivitySubscriptionDetailBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.driver.PaymentBalanceCheckListener
import com.zenronex.jakarta.android.feature.payment.driver.PaymentBindingListener
import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.PaymentVerificationListener
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.DiscountParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionBuyParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionEstimationParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionDiscount
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.presentation.bottomsheets.VerifySubscriptionPaymentBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.ticket.presentation.ChoosePaymentActivity
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.constants.AppConstant
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.StatusType
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage

/**
 * Summary and purchase of one subscription product for a route: the estimate, the e-mail the
 * subscription goes to, the payment method (ChoosePaymentActivity, a balance check, then the
 * verify sheet), the purchase with its payment driver, and the status page. Started with the
 * product id (`key_subscription`) and the two station ids; a payment deeplink comes back here as
 * `intent.data`, with the invoice saved under `active_subscription_purchase_param` before the app
 * was left for the provider.
 */
class SubscriptionDetailActivity :
    MrtJActivity(),
    PaymentBalanceCheckListener,
    PaymentBindingListener,
    PaymentVerificationListener {

    /**
     * Built on first access by the initializer object given this activity; both result streams and
     * both requests go through this one instance.
     */
    private val viewModel by lazy(ResolveSubscriptionViewModel(this))
    /**
     * Resolved on first use; ensurePaymentDriver asks it for the driver of each payment method.
     */
    private val paymentDriverManager by lazy(InjectPaymentDriverManager(this))

    /**
     * Set from the stored preference on a deeplink return; buySubscription and updatePaymentMethod
     * check isInitialized first, while showVerifyPayment reads it directly.
     */
    lateinit var subscriptionInvoice: SubscriptionInvoice
    /**
     * Stays UNDEFINED until a method is picked or restored from the invoice's paymentMethodId; the
     * status page, the verify sheet and a rebind all use this value.
     */
    var selectedPaymentMethodType: PaymentMethodType = PaymentMethodType.UNDEFINED
    /**
     * The method from the last balance check or binding; onBalanceCheckFailed reuses it to offer a
     * rebind instead of an error dialog.
     */
    var paymentMethod: PaymentMethod? = null

    /**
     * Kept as a string: initProcess parses it with toIntOrNull, while openChoosePayment and
     * buySubscription use toInt.
     */
    private var productId = ""
    private var departureStationId = 0
    private var destinationStationId = 0
    /**
     * Non-null only when the activity was opened with a data URI; initProcess treats any such URI
     * as a return from the payment provider.
     */
    private var paymentResult: Uri? = null

    /**
     * All three launchers share one callback class, told apart by the codes 0, 1 and 2. They are
     * registered as fields because the Activity Result API requires registration before the
     * activity starts.
     */
    private val statusPageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), SubscriptionDetailResultCallback(this, 0)
    )
    /**
     * Passed to every payment driver, so the driver's web view returns through code 1.
     */
    private val paymentWebViewLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), SubscriptionDetailResultCallback(this, 1)
    )
    private val choosePaymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), SubscriptionDetailResultCallback(this, 2)
    )

    override fun inflateBinding(): ViewBinding = ActivitySubscriptionDetailBinding.inflate(layoutInflater)

    override fun initIntent() {
        productId = intent.getStringExtra("key_subscription").orEmpty()
        // Missing station extras default to 0 and are sent as 0 in both the estimate and the
        // purchase.
        departureStationId = intent.getIntExtra("key_departure_station", 0)
        destinationStationId = intent.getIntExtra("key_destination_station", 0)
        paymentResult = intent.data
    }

    override fun initUI() {
        with(binding as ActivitySubscriptionDetailBinding) {
            initToolbar(toolbarSubscriptionDetail, getString(R.string.title_subscription_detail), true)
        }
    }

    override fun initAction() {
        with(binding as ActivitySubscriptionDetailBinding) {
            // The email check receives the binding, so it can read the email field before moving
            // on.
            btnChoosePayment.onClick(ValidateEmailAction(this@SubscriptionDetailActivity, this))
            tvTermsAndConditions.onClick(ShowTermsAction(this@SubscriptionDetailActivity))
        }
    }

    /**
     * The estimate fills the summary; the purchase result goes on to the payment driver or the
     * status page.
     */
    override fun initObservers() {
        // Only Loading, Success and Failure are handled; any other Result is ignored.
        viewModel.estimation.observe(this, FunctionObserver { result ->
            when (result) {
                is Result.Loading<*> -> ShowSummaryLoadingAction(this).invoke()
                is Result.Success<*> -> BindSubscriptionInvoiceAction(this).invoke(result.data as SubscriptionInvoice)
                is Result.Failure<*> -> ShowBuyErrorAction(this).invoke(result.throwable, result.message)
                else -> {}
            }
        })
        // A successful purchase goes on to the invoice action, and a failed one goes to the error
        // handler, which may call handlePurchaseError.
        viewModel.buyResult.observe(this, FunctionObserver { result ->
            when (result) {
                is Result.Loading<*> -> ShowLoadingAction(this).invoke()
                is Result.Success<*> -> ProcessSubscriptionInvoiceAction(this).invoke(result.data as SubscriptionInvoice)
                is Result.Failure<*> -> PurchaseErrorHandler(this).invoke(result.throwable, result.message)
                else -> {}
            }
        })
    }

    /**
     * Back from the provider by deeplink, the saved invoice's driver reads the link; the summary
     * is requested each time the screen starts.
     */
    override fun initProcess() {
        // When no invoice was stored, the deeplink is dropped and only the estimate below runs.
        paymentResult?.let { uri ->
            preferenceManager.getObject(SubscriptionInvoice::class.java, "active_subscription_purchase_param")
                ?.let { invoice ->
                    subscriptionInvoice = invoice
                    selectedPaymentMethodType = PaymentMethodType.fromId(invoice.paymentMethodId)
                    // A link containing payment/bind, such as ".../payment/bind?x=1", is treated
                    // as a binding result; any other link is treated as a payment result.
                    val purpose = if (uri.toString().contains("payment/bind")) PaymentWebViewPurpose.BINDING
                    else PaymentWebViewPurpose.PAYMENT
                    // A null driver, for example when getDriver throws, skips evaluating the link.
                    ensurePaymentDriver(selectedPaymentMethodType, "PAYMENT_PACKAGE_SUMMARY_LAUNCHER")?.run {
                        // The driver gets the restored invoice before it evaluates the callback,
                        // so the result applies to that purchase.
                        this.subscriptionInvoice = invoice
                        handleWebViewResult(PaymentWebViewResult(purpose, evaluateCallback(uri.toString(), purpose)))
                    }
                }
        }
        // The estimate is requested only when the id parses: "12" requests product 12, while "" or
        // "abc" requests nothing. The discount argument is null.
        productId.toIntOrNull()?.let { id ->
            viewModel.postSubscriptionEstimation(
                SubscriptionEstimationParam(departureStationId, destinationStationId, id, null)
            )
        }
    }

    /** The payment methods offered for this product; the chosen one comes back to the result callback. */
    fun openChoosePayment() {
        // ChoosePaymentActivity receives the product id as an Int under its own key.
        choosePaymentLauncher.launch(
            Intent(this, ChoosePaymentActivity::class.java)
                .putExtra(ChoosePaymentActivity.KEY_PRODUCT_ID, productId.toInt())
        )
    }

    /**
     * Buys the product with the method; the e-mail is the field's unless given. The invoice is
     * saved first, so that a payment deeplink can come back to it.
     */
    fun buySubscription(
        paymentMethodType: PaymentMethodType,
        discount: SubscriptionDiscount? = null,
        email: String? = null,
    ) {
        // If no estimate has bound an invoice yet, nothing is stored, and a later deeplink return
        // finds no invoice here.
        if (::subscriptionInvoice.isInitialized) {
            preferenceManager.putObject(subscriptionInvoice, "active_subscription_purchase_param")
        }
        // The redirect URL is the base plus the method id, so method id 5 gives
        // purchaseSubscriptionUrl followed by "5". A discount is sent only when its xid is
        // non-empty.
        viewModel.buySubscription(
            SubscriptionBuyParam(
                originStationId = departureStationId,
                destinationStationId = destinationStationId,
                productId = productId.toInt(),
                paymentMethodId = paymentMethodType.id,
                redirectUrl = AppConstant.purchaseSubscriptionUrl + paymentMethodType.id,
                subscriptionEmail = email ?: (binding as ActivitySubscriptionDetailBinding).edtEmail.text.toString(),
                discount = discount?.takeIf { it.xid.isNotEmpty() }
                    ?.let { DiscountParam(it.xid, it.claimId, it.signature) },
            )
        )
    }

    /** The driver of the method, attached to this screen and listening for its results. */
    fun ensurePaymentDriver(paymentMethodType: PaymentMethodType, offersHash: String): PaymentDriver? =
        runCatching {
            // runCatching turns any exception from getDriver into null, which is why every caller
            // uses a safe call.
            paymentDriverManager.getDriver(this, paymentWebViewLauncher, paymentMethodType, offersHash)
        }.getOrNull()?.also {
            // All three listeners are reset and observeValues is called again on each call, so a
            // returned driver always reports to this activity.
            it.balanceCheckListener = this
            it.bindingListener = this
            it.verificationListener = this
            it.observeValues()
        }

    /** A method whose account is not bound yet is bound first, coming back by deeplink. */
    fun updatePaymentMethod(paymentType: PaymentMethodType) {
        // Set before the driver is fetched; the connect-account button in handlePurchaseError
        // passes this same value back in.
        selectedPaymentMethodType = paymentType
        if (::subscriptionInvoice.isInitialized) {
            preferenceManager.putObject(subscriptionInvoice, "active_subscription_purchase_param")
        }
        // The driver is shown the binding URL; when no driver is returned, nothing happens.
        ensurePaymentDriver(paymentType, "PAYMENT_PACKAGE_SUMMARY_LAUNCHER")
            ?.showMessage(AppConstant.bindSubscriptionUrl)
    }

    /**
     * The status page also receives the selected method type.
     */
    private fun showStatusPage(information: StatusInformation) {
        statusPageLauncher.launch(
            StatusPageActivity.createIntent(this, information, selectedPaymentMethodType)
        )
    }

    fun showBuySuccessPage() {
        // Clearing the stored invoice stops a later start from replaying this purchase; the
        // failure page leaves it in place.
        preferenceManager.remove("active_subscription_purchase_param")
        showStatusPage(
            StatusInformation(
                imgIcon = R.drawable.img_marti_success,
                title = getString(R.string.title_subscription_purchase_success),
                description = getString(R.string.message_subscription_purchase_success),
                positiveButtonText = getString(R.string.action_view_subscription),
                negativeButtonText = getString(R.string.action_back_to_home),
                positiveListenerCode = "to_subscription_page_result",
                negativeListenerCode = "to_home_result",
                statusType = StatusType.SUCCESS,
            )
        )
    }

    fun showBuyFailedPage() {
        showStatusPage(
            StatusInformation(
                imgIcon = R.drawable.img_marti_failed,
                title = getString(R.string.title_subscription_purchase_failed),
                description = getString(R.string.message_subscription_purchase_failed),
                positiveButtonText = getString(R.string.action_back_to_home),
                positiveListenerCode = "to_home_result",
                statusType = StatusType.ERROR,
            )
        )
    }

    /**
     * A payment that needs the account bound again asks for it; any other error goes to onFailed.
     */
    fun handlePurchaseError(apiError: ApiError, onFailed: (ApiError) -> Unit) {
        // Only error code E_PAY_2 gets the two-button dialog: connect the same method again
        // through updatePaymentMethod, or choose another method.
        if (apiError.errorCode == "E_PAY_2") {
            showMrtJDialogMessage(
                title = getString(R.string.message_error_generic),
                description = apiError.message,
                negativeText = getString(R.string.action_other_payment_method),
                positiveText = getString(R.string.action_connect_account),
                negativeButtonListener = OpenChoosePaymentRetryAction(this),
                positiveButtonListener = { updatePaymentMethod(selectedPaymentMethodType) },
            )
        } else {
            onFailed(apiError)
        }
    }

    /** The verify sheet for the checked method; paying buys, a rebind binds again. */
    private fun showVerifyPayment(method: PaymentMethod, needRebind: Boolean) {
        // The sheet is given the invoice, the method type, the checked method and the rebind flag.
        VerifySubscriptionPaymentBottomSheetDialogFragment().apply {
            arguments = bundleOf(
                "key_subscription" to subscriptionInvoice,
                "key_payment_method_type" to selectedPaymentMethodType,
                "key_payment_item" to method,
                "key_payment_need_rebind" to needRebind,
            )
            // The method type is captured when the sheet opens, so a later change to the field
            // does not alter what this sheet buys.
            onPayListener = BuySubscriptionAction(this@SubscriptionDetailActivity, selectedPaymentMethodType)
            onPaymentMethodSelected = UpdatePaymentMethodAction(this@SubscriptionDetailActivity)
            onCancelled = OpenChoosePaymentAction(this@SubscriptionDetailActivity)
        }.show(supportFragmentManager)
    }

    /**
     * Kept so that a later failed check without an error can still open the sheet as a rebind.
     */
    override fun onBalanceChecked(methodType: PaymentMethodType, method: PaymentMethod) {
        paymentMethod = method
        showVerifyPayment(method, needRebind = false)
    }

    /**
     * With a null error and a known method, the rebind sheet opens. With an error, or with no
     * method yet, a dialog shows that error or an empty ApiError.
     */
    override fun onBalanceCheckFailed(methodType: PaymentMethodType, error: ApiError?) {
        paymentMethod?.takeIf { error == null }?.let { showVerifyPayment(it, needRebind = true) }
            ?: BalanceCheckFailedDialogAction(this).invoke(error ?: ApiError())
    }

    override fun onBindingSuccess(methodType: PaymentMethodType, item: PaymentItem) {
        paymentMethod = item.paymentMethod
        // The balance is checked again with the newly bound method, under its own offers hash.
        ensurePaymentDriver(methodType, "PAYMENT_PACKAGE_SUMMARY_GET_PAYMENT_BALANCE")
            ?.setPaymentMethod(item.paymentMethod)
    }

    override fun onBindingFailed(methodType: PaymentMethodType, error: ApiError?) {
        // A null error is replaced with an empty ApiError so the dialog always gets a value.
        PaymentBindingFailedDialogAction(this).invoke(error ?: ApiError())
    }

    /** The provider has the payment but the server has not confirmed it: the subscription is pending. */
    override fun onVerificationStarted(methodType: PaymentMethodType) {
        // Shows the same success page as a confirmed payment, which also clears the stored
        // invoice.
        showBuySuccessPage()
    }

    override fun onVerificationSuccess(methodType: PaymentMethodType) {
        showBuySuccessPage()
    }

    override fun onVerificationFailed(methodType: PaymentMethodType) {
        // The stored invoice stays, so a later deeplink can still find it.
        showBuyFailedPage()
    }
}
