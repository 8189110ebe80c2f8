/*
 * Shows the payment methods fetched by PaymentViewModel on two tabs, e-wallet and bank, and lets
 * the user connect or disconnect an item through a PaymentDriver obtained from
 * PaymentDriverManager. A tap stores the item in selectedPaymentItem, and getSelectedPaymentType
 * derives from it the type used to pick the driver. The driver reports back through the binding
 * and unbinding listener methods here, which show the outcome and refetch the list. Result links
 * arrive later through onNewIntent, which rebuilds the selected item from the link, asks the
 * driver to evaluate it and, on a failure, keeps the link's errorCode in lastErrorCode for the
 * GoPay branch of onBindingFailed. The cached driver is cleared after each success and all drivers
 * are released in onDestroy.
 */
package com.zenronex.jakarta.android.feature.payment.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityPaymentConfigBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult
import com.zenronex.jakarta.android.feature.payment.driver.PaymentBindingListener
import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriverManager
import com.zenronex.jakarta.android.feature.payment.driver.PaymentUnbindingListener
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.feature.payment.presentation.adapter.ConnectPaymentAdapter
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.library.ui.bottomsheet.MessageBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.PaymentType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.enums.StatusType
import com.zenronex.jakarta.android.utillities.utils.setOnTabPositionSelectedListener
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.nucleo.data.model.ApiError
import com.zenbevex.utils.exts.attachObserver
import com.zenbevex.utils.exts.isGone
import com.zenbevex.utils.exts.isVisible
import com.zenbevex.utils.exts.toIntOrZero
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Implements both listener interfaces so that every driver resolved here can be given this
 * activity as its binding and unbinding listener.
 */
class PaymentConfigActivity : MrtJActivity(), PaymentBindingListener,
    PaymentUnbindingListener {

    /**
     * The click callback branches on the tapped item: an account with a non-empty id and ACTIVE
     * status opens a disconnect confirmation, and anything else asks the driver for that type to
     * run its showBindingError. For example, an item whose account id is empty takes the second
     * path even if its status is ACTIVE.
     */
    private val connectPaymentAdapter by lazy {
        ConnectPaymentAdapter(this, arrayListOf()) { paymentItem ->
            selectedPaymentItem = paymentItem
            // Checking treeCount skips building the log string when no Timber tree is planted.
            if (Timber.treeCount > 0) {
                Timber.d("PAYMENT ITEM $paymentItem SELECTEDNYA $selectedPaymentItem")
            }
            if (paymentItem.userAccount.id.isNotEmpty() &&
                paymentItem.userAccount.status.accountStatus == PaymentMethodAccountStatus.ACTIVE
            ) {
                // Already connected: ask the user to confirm disconnecting
                val itemToDisconnect = selectedPaymentItem
                MessageBottomSheetDialogFragment.newInstance(
                    getString(R.string.title_disconnect),
                    getString(
                        if (itemToDisconnect.paymentMethod.name == PaymentMethodType.OVO.displayName) {
                            R.string.message_disconnect_ovo
                        } else {
                            R.string.message_disconnect_payment
                        }
                    ),
                    getString(R.string.action_cancel),
                    getString(R.string.action_disconnect),
                    itemToDisconnect.paymentMethod.logo.url,
                    positiveCallback = null,
                    negativeCallback = {
                        selectedPaymentItem = itemToDisconnect
                        resolveDriver(getSelectedPaymentType(), "PAYMENT_CONFIG_HANDLE_UNBIND")?.unbind()
                    }
                ).show(supportFragmentManager)
            } else {
                resolveDriver(getSelectedPaymentType(), "PAYMENT_CONFIG_HANDLE_BIND")?.showBindingError()
            }
        }
    }
    private val paymentViewModel by viewModel<PaymentViewModel>()
    private val paymentDriverManager by inject<PaymentDriverManager>()
    /**
     * Holds the last tapped item, or the id-only item built in onNewIntent; every driver lookup
     * and error message derives its type from this value.
     */
    var selectedPaymentItem: PaymentItem = PaymentItem()
    /**
     * This list and bankPayments are replaced on every successful fetch and read only by
     * refreshPaymentList.
     */
    private var eWalletPayments: MutableList<PaymentItem> = mutableListOf()
    private var bankPayments: MutableList<PaymentItem> = mutableListOf()
    /**
     * False means tab index 0 (e-wallet) and true means tab index 1 (bank).
     */
    private var isBankTabSelected = false
    /**
     * Written only when a result link evaluates to FAILURE, and read and cleared only in the GoPay
     * branch of onBindingFailed.
     */
    private var lastErrorCode: String = ""
    /**
     * Cached driver, reused by resolveDriver while the requested type matches; set to null after
     * each successful bind or unbind so the next lookup creates a new one.
     */
    private var driver: PaymentDriver? = null

    /** The inherited binding as this screen's binding class. */
    private val screen get() = binding as ActivityPaymentConfigBinding

    /**
     * Both launchers are registered as fields, because registerForActivityResult must be called
     * before the activity is started; the second argument, 0 here and 1 below, is the only
     * difference between their callbacks.
     */
    private val driverResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PaymentConfigResultCallback(this, 0)
        )

    /**
     * Used only to open the status page when a MartiPay binding fails without an ApiError.
     */
    private val statusResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PaymentConfigResultCallback(this, 1)
        )

    override fun inflateBinding(): ActivityPaymentConfigBinding {
        return ActivityPaymentConfigBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        applyStatusBarColor(R.color.colorPrimary)
        screen.apply {
            rvPaymentSelection.apply {
                layoutManager = LinearLayoutManager(this@PaymentConfigActivity)
                adapter = connectPaymentAdapter
                addItemDecoration(LinearVerticalDividerDecoration(8, 24))
            }

            toolbarPayment.apply {
                this@PaymentConfigActivity.setupToolbar(
                    toolbar,
                    getString(R.string.label_payment),
                    showCloseIcon = false,
                    getColor(R.color.colorPrimary)
                )
                // The white tint is applied after setupToolbar has configured the toolbar.
                toolbar.setNavigationIconTint(getColor(R.color.colorWhite))
            }
        }
    }

    override fun initData() {}

    override fun initListeners() {}

    override fun initAction() {
        screen.apply {
            // The listener is attached before tab 0 is selected below, so the selection made here
            // can reach it.
            tabChoosePaymentType.setOnTabPositionSelectedListener(onTabSelected = { selectedIndex ->
                when (selectedIndex) {
                    DEFAULT_TAB_INDEX -> {
                        isBankTabSelected = false
                    }

                    1 -> {
                        isBankTabSelected = true
                    }
                }
                refreshPaymentList()
            })
            tabChoosePaymentType.getTabAt(DEFAULT_TAB_INDEX)?.select()
        }
    }

    override fun initObservers() {
        // onEmpty and onFailed both hide the enabled container and show the disabled one; only
        // onSuccess shows the list container again.
        attachObserver(
            paymentViewModel.paymentMethods,
            onLoading = {
                showLoading()
            },
            onEmpty = {
                hideLoading()
                with(screen) {
                    containerPaymentServiceEnabled.isGone()
                    containerPaymentServiceDisabled.isVisible()
                }
            },
            onSuccess = { listPayment ->
                with(screen) {
                    containerPaymentServiceEnabled.isVisible()
                    containerPaymentServiceDisabled.isGone()
                }
                eWalletPayments =
                    listPayment.filter { it.paymentMethod.transactionType.id == PaymentType.E_WALLET.id }
                        .toMutableList()
                bankPayments =
                    listPayment.filter { it.paymentMethod.transactionType.id == PaymentType.BANK.id }
                        .toMutableList()
                hideLoading()
                refreshPaymentList()
            },
            onFailed = { _, errorMessage ->
                hideLoading()
                showSnackBar(errorMessage.orEmpty(), SnackBarStatus.ERROR)
                with(screen) {
                    containerPaymentServiceEnabled.isGone()
                    containerPaymentServiceDisabled.isVisible()
                }
            }
        )
    }

    /**
     * Shows the list for the current tab, or a disabled panel when that tab's list is empty. The
     * panel's title is formatted with the current tab's label, and its message with the current
     * label and then the other one. For example, an empty bank tab gives the title
     * format("Bank/Credit Card") and the message format("Bank/Credit Card", "E-Wallet").
     */
    private fun refreshPaymentList() {
        if (isBankTabSelected) {
            if (bankPayments.isEmpty()) {
                screen.rvPaymentSelection.isGone()
                screen.containerPaymentDisabled.isVisible()
                screen.tvTitlePaymentDisabled.text =
                    getString(R.string.title_payment_disabled).format("Bank/Credit Card")
                screen.tvMessagePaymentDisabled.text =
                    getString(R.string.message_payment_disabled).format(
                        "Bank/Credit Card",
                        "E-Wallet"
                    )
            } else {
                screen.rvPaymentSelection.isVisible()
                screen.containerPaymentDisabled.isGone()
                // The adapter is cleared before the new list is added, on every tab switch and
                // every fetch.
                connectPaymentAdapter.clearItems()
                connectPaymentAdapter.addItems(bankPayments)
            }
        } else {
            if (eWalletPayments.isEmpty()) {
                screen.rvPaymentSelection.isGone()
                screen.containerPaymentDisabled.isVisible()
                screen.tvTitlePaymentDisabled.text =
                    getString(R.string.title_payment_disabled).format("E-Wallet")
                screen.tvMessagePaymentDisabled.text =
                    getString(R.string.message_payment_disabled).format(
                        "E-Wallet",
                        "Bank/Credit Card"
                    )
            } else {
                screen.rvPaymentSelection.isVisible()
                screen.containerPaymentDisabled.isGone()
                connectPaymentAdapter.clearItems()
                connectPaymentAdapter.addItems(eWalletPayments)
            }
        }
    }

    /**
     * The success message uses the item the driver passes in, not selectedPaymentItem.
     */
    override fun onBindingSuccess(paymentMethodType: PaymentMethodType, paymentMethodItem: PaymentItem) {
        val message =
            getString(R.string.format_connect_payment_success, paymentMethodItem.paymentMethod.name)
        showSnackBar(message, SnackBarStatus.SUCCESS)
        paymentViewModel.fetchPaymentMethods()

        //  RESET DRIVER FOR NEW INSTANCE AND LIFECYCLE
        driver = null
    }

    override fun onUnbindingSuccess(paymentMethodType: PaymentMethodType) {
        val message = getString(
            R.string.format_disconnect_payment_success,
            selectedPaymentItem.paymentMethod.name
        )
        showSnackBar(message, SnackBarStatus.SUCCESS)

        paymentViewModel.fetchPaymentMethods()
        //  RESET DRIVER FOR NEW INSTANCE AND LIFECYCLE
        driver = null
    }

    /**
     * The branches are tested in order, so the DEVICE_NEED_PASSCODE check is reached only for
     * types other than MARTIPAY and GOPAY.
     */
    override fun onBindingFailed(paymentMethodType: PaymentMethodType, error: ApiError?) {
        when {
            paymentMethodType == PaymentMethodType.MARTIPAY -> {
                // For MartiPay, an error is shown as a snackbar, and a null error opens the status
                // page instead, with "to_home_result" as its negative listener code.
                error?.let {
                    showSnackBar(error.message, SnackBarStatus.ERROR)
                } ?: kotlin.run {
                    statusResultLauncher.launch(
                        StatusPageActivity.createIntent(
                            this,
                            StatusInformation(
                                R.drawable.ic_illustration_marti_failed_load,
                                getString(R.string.title_link_is_no_longer_valid),
                                getString(R.string.label_description_sorry_for_the_inconvenience),
                                negativeButtonText = getString(R.string.action_back_to_home),
                                negativeListenerCode = "to_home_result",
                                statusType = StatusType.ERROR
                            )
                        )
                    )
                }
            }

            paymentMethodType == PaymentMethodType.GOPAY -> {
                // A non-empty lastErrorCode means the failure came from a result link handled in
                // onNewIntent; otherwise the ApiError path in showBindingError is used.
                if (lastErrorCode.isNotEmpty()) {
                    hideLoading()
                    val errorTitleMessage: String
                    val errorDescriptionMessage: String
                    // Both cases share the same title, and the code "1203" only switches the
                    // description to error_message_gopay_pin_incorrect.
                    if (lastErrorCode == "1203") {
                        errorTitleMessage =
                            getString(R.string.format_failed_binding, getSelectedPaymentType().shortLabel)
                        errorDescriptionMessage = getString(R.string.error_message_gopay_pin_incorrect)
                    } else {
                        errorTitleMessage =
                            getString(R.string.format_failed_binding, getSelectedPaymentType().shortLabel)
                        errorDescriptionMessage = getString(R.string.error_message_gopay_unavailable)
                    }
                    this.showMrtJDialogMessage(
                        title = errorTitleMessage,
                        description = errorDescriptionMessage,
                        neutralText = this.getString(R.string.action_ok),
                        typeButtonDialog = DialogType.NEUTRAL
                    )
                    // Clearing the code makes the next GoPay failure without a fresh result link
                    // fall through to showBindingError.
                    lastErrorCode = ""
                } else {
                    showBindingError(error)
                }
            }

            error?.errorCode == "DEVICE_NEED_PASSCODE" -> {
                this.showMrtJDialogMessage(
                    title = this.getString(R.string.title_device_not_secure),
                    description = this.getString(R.string.description_device_not_secure_to_use_blu),
                    negativeText = this.getString(R.string.action_select_other_payment_method),
                    positiveText = this.getString(R.string.action_open_settings),
                    typeButtonDialog = DialogType.LONG,
                    positiveButtonListener = {
                        val intentSettings = Intent(Settings.ACTION_SETTINGS)
                        if (intentSettings.resolveActivity(packageManager) != null) {
                            startActivity(intentSettings)
                        }
                    }
                )
            }

            else -> {
                showBindingError(error)
            }
        }
    }

    /**
     * The failure message names the type derived from selectedPaymentItem, not the type passed in
     * by the driver.
     */
    override fun onUnbindingError(paymentMethodType: PaymentMethodType) {
        val message = getString(
            R.string.format_disconnect_payment_failure,
            getSelectedPaymentType().displayName
        )
        showSnackBar(message, SnackBarStatus.ERROR)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The drivers are released before super.onDestroy, while the activity is still alive.
        paymentDriverManager.releaseDrivers()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents without data are ignored. The paymentId query parameter goes through
        // toIntOrZero, so a missing or non-numeric value becomes 0, and if the type derived from
        // it is UNDEFINED nothing further happens.
        intent.data?.let { uriData ->
            val paymentId = uriData.getQueryParameter("paymentId").toIntOrZero()
            // This replaces the whole selected item with one that carries only the method id.
            // Later reads of the item's name or account fields, such as in onUnbindingSuccess,
            // see the defaults of PaymentItem and PaymentMethod.
            selectedPaymentItem = PaymentItem(
                paymentMethod = PaymentMethod(
                    methodId = paymentId
                )
            )

            if (Timber.treeCount > 0) {
                Timber.d("processUri $uriData with paymentid ${getSelectedPaymentType()}")
            }

            if (getSelectedPaymentType() != PaymentMethodType.UNDEFINED) {

                // A null driver counts as IGNORE, so nothing is stored or forwarded.
                val callbackResult = resolveDriver(
                    getSelectedPaymentType(),
                    "PAYMENT_CONFIG_NEW_INTENT"
                )?.evaluateCallback(
                    url = uriData.toString(),
                    purpose = PaymentWebViewPurpose.BINDING
                ) ?: CallbackResult.IGNORE

                // SAVE LAST ERROR CODE OF CALLBACK
                if (callbackResult == CallbackResult.FAILURE) {
                    // A link without an errorCode parameter stores an empty string, which makes
                    // the GoPay branch treat the failure as having no link code.
                    lastErrorCode = uriData.getQueryParameter("errorCode").orEmpty()
                }

                // Any result other than IGNORE is forwarded to the driver. This second
                // resolveDriver call with the same type returns the cached driver, unless a
                // listener cleared it in between; its source label matters only when a new driver
                // has to be created.
                if (callbackResult != CallbackResult.IGNORE) {
                    resolveDriver(getSelectedPaymentType(), "PAYMENT_CONFIG_NEW_INTENT_IGNORE")
                        ?.handleWebViewResult(
                            PaymentWebViewResult(
                                purpose = PaymentWebViewPurpose.BINDING,
                                callbackResult = callbackResult
                            )
                        )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is refetched on every resume, including when the user returns from a driver
        // activity or the status page.
        paymentViewModel.fetchPaymentMethods()
    }

    /**
     * Returns the cached driver when its type equals the requested one; otherwise it asks the
     * manager for a new driver and attaches this activity as both listeners. A null cached driver
     * never matches, so it always triggers creation. For example, with a GOPAY driver cached, a
     * call for OVO replaces it. The sourceScreen label is passed only on creation, and the result
     * may be null, which every caller handles with a safe call.
     */
    fun resolveDriver(type: PaymentMethodType, sourceScreen: String): PaymentDriver? {
        // DRIVER BECOMES NULL IF CHANGING THE SELECTED PAYMENT
        if (driver?.paymentMethodType != type) {
            // The old reference is dropped first, so the field does not hold a driver of another
            // type while the new one is requested.
            driver = null
            driver = paymentDriverManager.getDriver(
                activity = this,
                resultLauncher = driverResultLauncher,
                type = type,
                sourceScreen = sourceScreen
            )

            // The listeners are set on every new driver, because each driver returned by getDriver
            // starts from the manager's instance rather than from the previous one.
            driver?.bindingListener = this
            driver?.unbindingListener = this
        }

        return driver
    }

    /**
     * Recomputed on every call, so it follows selectedPaymentItem as soon as that item is
     * replaced.
     */
    fun getSelectedPaymentType(): PaymentMethodType =
        PaymentMethodType.fromId(selectedPaymentItem.paymentMethod.methodId)

    /**
     * A null error gives a snackbar naming the selected type. The error code E_PAY_2 gives an
     * information dialog that includes the user's phone number from accountManager. Any other
     * error gives a generic dialog whose retry button calls the driver's showBindingError again.
     */
    private fun showBindingError(error: ApiError?) {
        error?.let {
            if (it.errorCode == CODE_MARTI_NOT_FOUND) {
                showMrtJDialogInformation(
                    title = getString(
                        R.string.format_failed_binding_payment,
                        getSelectedPaymentType().shortLabel
                    ),
                    message = getString(
                        R.string.format_payment_not_found,
                        getSelectedPaymentType().shortLabel,
                        accountManager.user.phone
                    ),
                    action = getString(R.string.action_ok)
                )
            } else {
                showMrtJDialogMessage(
                    title = getString(R.string.message_error_generic),
                    description = it.message,
                    negativeText = getString(R.string.action_back),
                    positiveText = getString(R.string.action_try_again),
                    positiveButtonListener = {
                        resolveDriver(getSelectedPaymentType(), "PAYMENT_CONFIG_HANDLE_BIND")?.showBindingError()
                    }
                )
            }
        } ?: kotlin.run {
            val message = getString(
                R.string.format_connect_payment_failure,
                getSelectedPaymentType().displayName
            )
            showSnackBar(message, SnackBarStatus.ERROR)
        }
    }

    companion object {
        private const val DEFAULT_TAB_INDEX = 0
        private const val CODE_MARTI_NOT_FOUND = "E_PAY_2"

        /** Opens the payment settings. */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PaymentConfigActivity::class.java))
        }

        /**
         * Hands a binding or unbinding result link (payment/bind/config, payment/unbind/config) to
         * the payment settings; a running instance receives it in onNewIntent.
         */
        fun startActivity(context: Context, uri: Uri) {
            // CLEAR_TOP with SINGLE_TOP removes activities above an existing instance and delivers
            // the intent to it; NEW_TASK lets a non-activity context start it.
            context.startActivity(
                Intent(context, PaymentConfigActivity::class.java)
                    .setData(uri)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
