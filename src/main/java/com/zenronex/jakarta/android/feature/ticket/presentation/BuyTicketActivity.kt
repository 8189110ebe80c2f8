/*
 * Runs one ticket purchase from start to finish. initIntent loads the BuyTicket extra, and
 * initViews and initAction tie the station labels, trip type, counter buttons, voucher field and
 * subscription buttons to small action objects. initObservers sends the results of the ticket,
 * subscription and content view models to their handler classes. initProcess either opens the
 * success page at once or starts the first estimate and the banner and subscription loads. Payment
 * runs through a PaymentDriver whose callbacks land here: onBalanceChecked opens the verify sheet,
 * and that sheet's onPay holds a BuyTicketWithPaymentAction, while mutable fields such as
 * mBuyTicket, paymentMethodType and paymentMethod carry state between the steps.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zenbevex.nucleo.data.model.ApiError
import com.zenbevex.utils.exts.observe
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityBuyTicketBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.driver.PaymentBalanceCheckListener
import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.PaymentVerificationListener
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionListParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionTransaction
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketDiscount
import com.zenronex.jakarta.android.feature.ticket.domain.model.DiscountParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimationParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketVoucher
import com.zenronex.jakarta.android.feature.ticket.domain.model.VoucherParam
import com.zenronex.jakarta.android.feature.ticket.presentation.adapter.TicketShortBannerAdapter
import com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet.VerifyPaymentBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.ticket.presentation.model.BuyTicket
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.constants.AppConstant
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.StatusType
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Buying tickets for one route: one way or return, 1 to 5 tickets, an optional voucher code, the
 * estimate (debounced), the payment method, the verify sheet, the purchase and its payment, or a
 * claim from the rider's subscription. A change of destination (BuyTicket.isChangeDestination)
 * buys through the same screen. Before leaving for a payment the purchase is saved under
 * `active_ticket_purchase_param`, and the payment deeplink brings it back here with its Uri.
 */
class BuyTicketActivity : MrtJActivity(), PaymentBalanceCheckListener, PaymentVerificationListener {

    companion object {
        /**
         * The BuyTicket goes under "key_ticket", which initIntent reads back, and uri becomes the
         * intent data that initProcess checks for paymentSuccess; a null uri leaves the data
         * unset.
         */
        fun start(context: Context, buyTicket: BuyTicket, uri: Uri? = null) {
            context.startActivity(Intent(context, BuyTicketActivity::class.java).apply {
                putExtra("key_ticket", buyTicket)
                data = uri
            })
        }

        /**
         * Only forwards to the instance method of the given activity, so code that holds the
         * activity can start a paid purchase without its own logic.
         */
        fun buyTicketWithPayment(
            discount: TicketDiscount?,
            voucher: TicketVoucher?,
            activity: BuyTicketActivity,
            buyTicket: BuyTicket,
            type: PaymentMethodType
        ) = activity.buyTicketWithPayment(discount, voucher, buyTicket, type)
    }

    /**
     * The cast holds only while inflateBinding returns an ActivityBuyTicketBinding; if that return
     * type changes, every viewBinding access throws ClassCastException.
     */
    val viewBinding get() = binding as ActivityBuyTicketBinding

    /** The purchase being edited; buyTicket is the same object. */
    var mBuyTicket = BuyTicket()
    /**
     * A getter, not a copy, so it reads mBuyTicket afresh after initIntent replaces it.
     */
    val buyTicket get() = mBuyTicket

    var ticketEstimation: TicketEstimation? = null

    /** The voucher code the last estimate applied, null when none. */
    var sourceScreen: String? = null
    /**
     * requestTicketEstimation writes this on each request, so the estimation handlers can tell a
     * refresh from the first load.
     */
    var isEstimationRefresh = false
    /**
     * initIntent seeds this from mBuyTicket.ticketCount, and initObservers hands every value to
     * TicketCountObserver, starting with the seeded one.
     */
    val ticketCount = MutableLiveData<Int>()
    /**
     * Written by applyPaymentMethod and onBalanceChecked.
     */
    var paymentMethod: PaymentMethod? = null
    /**
     * Stays UNDEFINED until selectPaymentMethod or buyTicketWithPayment sets it, and the success
     * page receives whatever value it holds.
     */
    var paymentMethodType = PaymentMethodType.UNDEFINED
    /**
     * getPaymentDriver keeps the last driver it returned here.
     */
    var paymentDriver: PaymentDriver? = null
    /**
     * While this is null, taps on the claim button do nothing.
     */
    var subscriptionTransaction: SubscriptionTransaction? = null
    /**
     * updateClaimVisibility reads this flag.
     */
    var hasSubscription = false
    /**
     * Created in initViews; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var bannerAdapter: TicketShortBannerAdapter

    /**
     * contentViewModel, subscriptionViewModel and injectedDependency are Lazy objects read through
     * .value, while ticketViewModel is delegated with by and read directly.
     */
    val contentViewModel = lazy(ContentViewModelProvider(this))
    val subscriptionViewModel = lazy(SubscriptionViewModelProvider(this))
    val ticketViewModel by lazy(TicketViewModelProvider(this))
    val injectedDependency = lazy(LanguageManagerProvider(this))
    private val preferences = lazy(PreferenceManagerProvider(this))
    private val paymentDriverManager = lazy(PaymentDriverManagerProvider(this))

    /**
     * All three launchers share BuyTicketResultCallback, and its index (0 status page, 1 payment,
     * 2 purchase result) tells which one returned; as field initializers they are registered
     * before the activity starts, as registerForActivityResult requires.
     */
    val statusPageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BuyTicketResultCallback(this, 0))
    private val paymentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BuyTicketResultCallback(this, 1))
    val purchaseResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BuyTicketResultCallback(this, 2))

    /**
     * The pending debounced estimate, which the next delayedGetTicketEstimation call cancels.
     */
    private var estimationJob: Job? = null

    override fun inflateBinding(): ViewBinding = ActivityBuyTicketBinding.inflate(layoutInflater)

    override fun initIntent() {
        // A missing or unreadable extra falls back to an empty BuyTicket, so the screen still
        // opens.
        mBuyTicket = intent.getParcelableExtraCompat("key_ticket", BuyTicket::class.java) ?: BuyTicket()
        ticketCount.value = mBuyTicket.ticketCount
    }

    override fun initViews() = with(viewBinding) {
        tvDepartureStation.text = mBuyTicket.departureStation.name
        tvDestinationStation.text = mBuyTicket.destinationStation.name
        // The radio button is chosen from mBuyTicket here, while rgTripType only gets its listener
        // in initAction.
        if (mBuyTicket.isRoundTrip) rbRoundTrip.isChecked = true else rbOneWay.isChecked = true
        // Starts empty; the banner observers fill it once getTicketBanner answers.
        bannerAdapter = TicketShortBannerAdapter(this@BuyTicketActivity, arrayListOf(), OpenBannerAction(this@BuyTicketActivity))
        rvBanner.adapter = bannerAdapter
    }

    override fun initAction() = with(viewBinding) {
        // Each click builds a fresh action around the activity and calls it with the clicked view.
        btnPlus.setOnClickListener { IncrementTicketCountAction(this@BuyTicketActivity)(it) }
        btnMinus.setOnClickListener { DecrementTicketCountAction(this@BuyTicketActivity)(it) }
        // Inside with(viewBinding), this is the binding, so the listener gets both the binding and
        // the activity.
        rgTripType.setOnCheckedChangeListener(BuyTicketCheckedChangeListener(this, this@BuyTicketActivity))
        btnBuy.setOnClickListener { ConfirmTicketAction(this@BuyTicketActivity)(it) }
        btnTnc.setOnClickListener { ShowTermsAndConditionsAction(this@BuyTicketActivity)(it) }
        containerBuySubscription.setOnClickListener { OpenTicketSubscriptionAction(this@BuyTicketActivity)(it) }
        containerClaimSubscription.setOnClickListener {
            // The claim only runs once a subscription transaction has been loaded.
            subscriptionTransaction?.let { ClaimTicketAction(this@BuyTicketActivity, it)() }
        }
        // The voucher field is collected in lifecycleScope, so its changes stop reaching
        // RefreshTicketEstimationAction once the activity is destroyed.
        vfTripType.observeVoucherCodeChanges(lifecycleScope, RefreshTicketEstimationAction(this@BuyTicketActivity))
        vfTripType.setOnClearButtonClicked(ShowVoucherDeletedAction(this@BuyTicketActivity))
    }

    override fun initObservers() {
        ticketCount.observe(this) { TicketCountObserver(this)(it) }
        // The trailing lambda takes an ApiError and a message and asserts the error with !!. This
        // one passes the message on as it is, while the observers below turn a null message into
        // "".
        observe(ticketViewModel.ticketEstimation, EstimationLoadingFinishedAction(this), EstimationErrorAction(this),
            EstimationResultObserver(this)) { error, message -> VoucherEstimationErrorHandler(this)(error!!, message) }
        observe(ticketViewModel.ticketBuy, BuyTicketObserveTicketBuyResult1(this), null, BuyTicketObserveTicketBuyResult2(this)) { error, message ->
            BuyTicketObserveTicketBuyResult3(this)(error!!, message.orEmpty())
        }
        // Five handlers and no trailing lambda: a failed destination change goes to
        // ChangeTicketErrorAction.
        observe(ticketViewModel.changeDestination, ShowChangeLoadingAction(this), null, ChangeTicketResultAction(this), ChangeTicketErrorAction(this))
        // The subscription handlers work on the binding alone, except
        // BuyTicketObserveSubscriptionListResult1_2, which also gets the activity.
        observe(subscriptionViewModel.value.userSubscriptions, BuyTicketObserveSubscriptionListResult1_1(viewBinding),
            BuyTicketObserveSubscriptionListResult1_3(viewBinding), BuyTicketObserveSubscriptionListResult1_2(viewBinding, this)) { error, message ->
            BuyTicketObserveSubscriptionListResult1_4(viewBinding)(error!!, message.orEmpty())
        }
        observe(subscriptionViewModel.value.claimResult, ShowClaimLoadingAction(this), null, BuyTicketObserveClaimTicketResult2(this)) { error, message ->
            BuyTicketObserveClaimTicketResult3(this)(error!!, message.orEmpty())
        }
        observe(contentViewModel.value.ticketBanner, BuyTicketObserveTicketBannerResult1(this), BuyTicketObserveTicketBannerResult3(this),
            BuyTicketObserveTicketBannerResult2(this)) { error, message -> BuyTicketObserveTicketBannerResult4(this)(error!!, message.orEmpty()) }
    }

    /** A payment deeplink that reports success shows the success page; otherwise the first estimate runs. */
    override fun initProcess() {
        // Only the exact value "true" counts; a missing query or any other value takes the normal
        // path.
        if (intent.data?.getQueryParameter("paymentSuccess") == "true") {
            // The early return skips the estimate, banner and subscription requests.
            showBuySuccessStatus()
            return
        }
        // The first estimate is not a refresh.
        requestTicketEstimation(false)
        contentViewModel.value.getTicketBanner()
        // The ids are sent as strings, so the list is limited to subscriptions of this route.
        subscriptionViewModel.value.getUserSubscriptionList(
            SubscriptionListParam(
                originStationId = mBuyTicket.departureStation.id.toString(),
                destinationStationId = mBuyTicket.destinationStation.id.toString()
            )
        )
    }

    /**
     * The voucher text is read from the field when the call is made, and an empty ticketId goes
     * out as null.
     */
    fun requestTicketEstimation(isRefresh: Boolean) {
        isEstimationRefresh = isRefresh
        ticketViewModel.fetchTicketEstimation(
            TicketEstimationParam(
                mBuyTicket.departureStation.id,
                mBuyTicket.destinationStation.id,
                mBuyTicket.ticketCount,
                mBuyTicket.isRoundTrip,
                null,
                mBuyTicket.ticketId.ifEmpty { null },
                viewBinding.vfTripType.getVoucherText()
            )
        )
    }

    /** Restarts the one-second wait, so only the last change within it asks for an estimate. */
    fun delayedGetTicketEstimation() {
        // For example, two count taps 300 ms apart: the second call cancels the first job, so only
        // one estimate is requested.
        estimationJob?.cancel()
        estimationJob = lifecycleScope.launch { runDelayedTicketEstimation(this@BuyTicketActivity) }
    }

    /** Claiming from a subscription covers one one-way ticket of its route only. */
    fun updateClaimVisibility() {
        // For example, with a subscription, ticketCount 1, one-way and no destination change, the
        // button shows; the same with ticketCount 2 hides it.
        val claimable = hasSubscription && mBuyTicket.ticketCount == 1 && !mBuyTicket.isRoundTrip &&
            !mBuyTicket.isChangeDestination
        viewBinding.containerClaimSubscription.visibility = if (claimable) android.view.View.VISIBLE else android.view.View.GONE
    }

    /**
     * The positive code "to_ticket_page_result" is the one MrtJActivityResultHandler maps to the
     * ticket tab, and the launch goes through statusPageLauncher, so the result comes back to
     * callback 0.
     */
    fun showBuySuccessStatus() {
        statusPageLauncher.launch(
            StatusPageActivity.createIntent(
                this,
                StatusInformation(
                    imgIcon = R.drawable.img_marti_success,
                    title = getString(R.string.title_buy_success),
                    description = getString(R.string.message_buy_success),
                    positiveButtonText = getString(R.string.action_view_ticket),
                    positiveListenerCode = "to_ticket_page_result",
                    statusType = StatusType.SUCCESS
                ),
                paymentMethodType,
                mBuyTicket.destinationStation
            )
        )
    }

    /**
     * Only a negative button is set, with "to_home_result", which MrtJActivityResultHandler maps
     * to the home screen.
     */
    fun showBuyFailedStatus() {
        statusPageLauncher.launch(
            StatusPageActivity.createIntent(
                this,
                StatusInformation(
                    imgIcon = R.drawable.img_marti_failed,
                    title = getString(R.string.title_buy_failed),
                    description = getString(R.string.message_buy_failed),
                    negativeButtonText = getString(R.string.action_back_to_home),
                    negativeListenerCode = "to_home_result",
                    statusType = StatusType.ERROR
                )
            )
        )
    }

    /**
     * OK hands the same ApiError back to okListener, and the dialog text is the error's own
     * message.
     */
    fun handleApiError(apiError: ApiError, okListener: (ApiError) -> Unit) {
        showMrtJDialogMessage(
            title = getString(R.string.message_error_generic),
            description = apiError.message,
            positiveText = getString(R.string.action_ok),
            positiveButtonListener = { okListener(apiError) }
        )
    }

    /**
     * The driver of the payment method for this screen, reporting its balance checks and payment
     * results here; the tag names the step that asks for it.
     */
    fun getPaymentDriver(paymentMethodType: PaymentMethodType, callFrom: String): PaymentDriver? =
        paymentDriverManager.value.getDriver(this, paymentLauncher, paymentMethodType, callFrom)
            .also { paymentDriver = it; it.balanceCheckListener = this; it.verificationListener = this }

    /** The chosen method needs binding first: its driver is readied and the binding screen opens. */
    fun selectPaymentMethod(type: PaymentMethodType) {
        // The type is stored before the driver is fetched, because applyPaymentMethod and
        // onBalanceChecked read paymentMethodType later.
        paymentMethodType = type
        // The result is not used here; the call matters for storing the driver and its listeners.
        getPaymentDriver(type, "PAYMENT_BUY_TICKET_LAUNCHER")
        OpenPaymentConfigAction(this)()
    }

    /** A ready method: its driver checks the balance, then the verify sheet shows it. */
    fun applyPaymentMethod(paymentMethod: PaymentMethod) {
        this.paymentMethod = paymentMethod
        // The driver is fetched with the stored paymentMethodType, not one taken from
        // paymentMethod, and nothing happens if getPaymentDriver returns null.
        getPaymentDriver(paymentMethodType, "PAYMENT_BUY_TICKET_LAUNCHER")?.setPaymentMethod(paymentMethod)
    }

    /**
     * A null error becomes a default ApiError before it reaches the handler.
     */
    override fun onBalanceCheckFailed(methodType: PaymentMethodType, error: ApiError?) =
        BalanceCheckErrorHandler(this)(error ?: ApiError())

    /**
     * The start of verification already opens the success page, just as success does.
     */
    override fun onVerificationStarted(methodType: PaymentMethodType) = showBuySuccessStatus()

    override fun onVerificationSuccess(methodType: PaymentMethodType) = showBuySuccessStatus()

    override fun onVerificationFailed(methodType: PaymentMethodType) = showBuyFailedStatus()

    /** The checked method (with its balance) in the verify sheet, which re-estimates with it and pays. */
    override fun onBalanceChecked(methodType: PaymentMethodType, method: PaymentMethod) {
        // The method the driver returns replaces the one set in applyPaymentMethod.
        paymentMethod = method
        VerifyPaymentBottomSheetDialogFragment().apply {
            arguments = android.os.Bundle().apply {
                putParcelable("key_payment_method_type", paymentMethodType)
                putParcelable("key_payment_item", method)
                putParcelable("key_buy_ticket", mBuyTicket)
                // The sheet is opened with rebinding off.
                putBoolean("key_payment_need_rebind", false)
            }
            voucherCode = sourceScreen
            // The action gets the paymentMethodType value and the mBuyTicket object as they are
            // when the sheet is built.
            onPay = BuyTicketWithPaymentAction(this@BuyTicketActivity, paymentMethodType, mBuyTicket)
            onPaymentTypeSelected = SelectPaymentMethodAction(this@BuyTicketActivity)
            // Closing the sheet runs ResetPaymentAction on this activity.
            onDismiss = ResetPaymentAction(this@BuyTicketActivity)
        }.show(supportFragmentManager)
    }

    /** Saves the purchase for the payment deeplink, then buys. */
    fun buyTicketWithPayment(discount: TicketDiscount?, voucher: TicketVoucher?, buyTicket: BuyTicket, type: PaymentMethodType) {
        // The type is stored so that the success page shown after payment carries it.
        paymentMethodType = type
        // Saved before the purchase request, so the purchase is already stored when the payment
        // comes back through the deeplink.
        preferences.value.putObject(buyTicket, "active_ticket_purchase_param")
        buyTicket(discount, voucher, buyTicket, type)
    }

    /**
     * The payment callback URL is AppConstant.purchaseBuyUrl with type.id added directly, with no
     * separator. A discount or voucher is only sent when present, each as its claimId and
     * signature.
     */
    fun buyTicket(discount: TicketDiscount?, voucher: TicketVoucher?, buyTicket: BuyTicket, type: PaymentMethodType) {
        ticketViewModel.buyTicket(
            TicketBuyParam(
                buyTicket.departureStation.id,
                buyTicket.destinationStation.id,
                buyTicket.ticketCount,
                buyTicket.isRoundTrip,
                type.id,
                AppConstant.purchaseBuyUrl + type.id,
                buyTicket.ticketId.ifEmpty { null },
                discount?.let { DiscountParam(it.xid, it.claimId, it.signature) },
                voucher?.let { VoucherParam(it.code, it.claimId, it.signature) }
            )
        )
    }
}
