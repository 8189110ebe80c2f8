package com.zenronex.jakarta.android.feature.martipay.presentation

import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.AdditionalInfo
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.Info
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.InquiryQris
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.PaymentQris
import com.zenronex.jakarta.android.feature.martipay.viewmodel.QrisViewModel
import com.zenronex.jakarta.android.feature.payment.driver.MartipayPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriverManager
import com.zenronex.jakarta.android.feature.payment.driver.PaymentVerificationListener
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.enums.StatusType
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenbevex.utils.exts.observeNonNull
import org.koin.android.ext.android.inject

/**
 * Base activity for QRIS payment flow.
 *
 * Contains the common logic for QRIS payment activities.
 * Subclasses must implement:
 * - [onCleanup] for activity-specific cleanup
 *
 * Common functionality includes:
 * - Payment verification callbacks
 * - URL redirection handling
 * - Web view/status page result handling
 * - QR payment observation
 */
abstract class BaseQrisPaymentActivity<VB : ViewBinding> : MrtJActivity(), PaymentVerificationListener {

    // Common properties
    var retryCount: Int = 0
    var attemptCount: Int = 0
    lateinit var inquiry: InquiryQris
    lateinit var info: AdditionalInfo
    val viewModel: QrisViewModel by inject()
    var paymentId: String = ""

    /**
     * Status page result launcher - common callback behavior.
     */
    val statusPageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        QrisPaymentResultCallback(this, 0)
    )

    /**
     * Payment WebView result launcher - common callback behavior.
     */
    val paymentWebViewLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        QrisPaymentResultCallback(this, 1)
    )

    private val paymentDriverManager by inject<PaymentDriverManager>()

    /**
     * Built lazily on first use, so the driver is only created once the activity and its launchers
     * exist. The cast fails if the manager returns a driver of another type for MARTIPAY.
     */
    val martipayPaymentDriver: MartipayPaymentDriver by lazy {
        paymentDriverManager.getDriver(
            activity = this,
            resultLauncher = paymentWebViewLauncher,
            type = PaymentMethodType.MARTIPAY,
            sourceScreen = "Martipay QRIS"
        ).apply {
            // Registers this activity so the driver's verification outcome reaches the callbacks
            // below.
            verificationListener = this@BaseQrisPaymentActivity
        } as MartipayPaymentDriver
    }

    /** The inherited binding as the subclass's binding class. */
    @Suppress("UNCHECKED_CAST")
    val screen: VB get() = binding as VB

    /** Shows the inquiry: merchant, amount, tip and the balance badge. */
    abstract fun bindInquiry()

    abstract fun setupToolbar()

    override fun initViews() {
        setupToolbar()
        bindInquiry()
    }

    /**
     * Reads the payment id and the inquiry from the intent extras,
     * falling back to an empty inquiry when none is given.
     */
    override fun initIntent() {
        // A missing extra leaves the id empty rather than null.
        paymentId = intent?.getStringExtra("key_qris_payment_id").orEmpty()

        // Without an inquiry extra, the flow continues with an inquiry of empty strings and
        // zero-valued info, so the lateinit property is always set after this runs.
        inquiry = intent?.getParcelableExtraCompat(
            "key_qris_inquiry",
            InquiryQris::class.java
        ) ?: InquiryQris(
            "", "", "", Info(0, isVisible = false, isEditable = false),
            Info(0, isVisible = false, isEditable = false),
            AdditionalInfo(
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
            )
        )
    }

    /**
     * Observes the QRIS payment result and opens the payment url on success.
     */
    override fun initObservers() {
        // Loading shows a spinner; every outcome hides it again before redirecting or reporting
        // the error.
        observeNonNull(
            this,
            viewModel.paymentLiveData,
            onLoading = ::showLoading,
            null,
            onSuccess = { qrPayment: PaymentQris ->
                hideLoading()
                martipayPaymentDriver.redirectToUrl(qrPayment.paymentUrl)
            },
            onError = { _, error ->
                hideLoading()
                showSnackBar(error.toString(), SnackBarStatus.ERROR, null)
            }
        )
    }

    /**
     * Nothing is shown when verification starts; only its result changes the screen.
     */
    override fun onVerificationStarted(paymentMethodType: PaymentMethodType) {
        // no-op
    }

    /**
     * Opens the success status page, whose right button routes to the Martipay transaction page
     * through the move-to key.
     */
    override fun onVerificationSuccess(paymentMethodType: PaymentMethodType) {
        val title = getString(R.string.status_payment_successful)
        val description = getString(R.string.label_description_success_payment_qris_martipay)
        val rightButtonText = getString(R.string.action_view_transaction)
        val intent = StatusPageActivity.createIntent(
            this@BaseQrisPaymentActivity,
            statusInformation = StatusInformation(
                imgIcon = R.drawable.ic_illustration_success_payment_qris,
                title = title,
                description = description,
                positiveButtonText = rightButtonText,
                positiveListenerCode = "to_transaction_martipay_page_result",
                statusType = StatusType.SUCCESS
            )
        )
        // The result comes back through the callback registered with index 0.
        statusPageLauncher.launch(intent)
    }

    /**
     * Treats a failed verification as an expired link and offers only a return to the home page.
     */
    override fun onVerificationFailed(paymentMethodType: PaymentMethodType) {
        val title = getString(R.string.title_link_is_no_longer_valid)
        val description = getString(R.string.label_description_sorry_for_the_inconvenience)
        val leftButtonText = getString(R.string.action_return_to_main_page)
        val intent = StatusPageActivity.createIntent(
            this@BaseQrisPaymentActivity,
            statusInformation = StatusInformation(
                imgIcon = R.drawable.ic_illustration_marti_failed_load,
                title = title,
                description = description,
                negativeButtonText = leftButtonText,
                negativeListenerCode = "to_home_result",
                statusType = StatusType.ERROR
            )
        )
        statusPageLauncher.launch(intent)
    }

    /**
     * Called when activity is being destroyed.
     * Subclasses must implement it for their own cleanup.
     */
    abstract fun onCleanup()

    /**
     * Subclass cleanup runs first, while the screen is still alive; the drivers are released after
     * it.
     */
    override fun onDestroy() {
        onCleanup()
        paymentDriverManager.releaseDrivers()
        super.onDestroy()
    }
}
