/*
 * Hosts the BraviNor web view that runs account linkage, the union flow and payment for the BLU
 * method, and turns SDK callbacks into an activity result. A BluPurpose read from the launch
 * intent selects the title, the back-press behaviour and which SDK page opens. The SDK is set up
 * in initViews and then opened in initProcess. Permission and activity results are passed back
 * into the view. Linkage and payment outcomes end the screen with a PaymentWebViewResult. The SDK
 * is released in onDestroy.
 */
package com.zenronex.jakarta.android.feature.payment.presentation.blu

import android.app.Activity
import android.content.Intent

import androidx.viewbinding.ViewBinding

import com.bravevo.qrscanner.QrScannerLogger
import com.bravevo.qrscanner_mlkit.QrScannerAdapter
import com.bravinor.BraviNor
import com.bravinor.log.BluLogType
import com.bravinor.util.BluPermissionListener
import com.bravinor.webview.BluWebView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ActivityBluBinding
import com.zenronex.jakarta.android.feature.membership.domain.model.response.User
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.utillities.constants.ConfigConstant
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.SsoPageType
import com.zenronex.jakarta.android.utillities.utils.getAndroidId
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Serves as the SDK listener itself, so every BluWebView callback below runs on this activity.
 */
class BluWebviewActivity : MrtJActivity(), BluWebView.IBluWebViewListener {

    /**
     * Stays null until initData reads it from the intent; every when on it treats null like an
     * unhandled purpose.
     */
    private var purpose: BluPurpose? = null
    /**
     * Lazy, so the first account read is reused for the whole life of the activity.
     */
    private val user by lazy { accountManager.user }

    companion object {
        /**
         * Callers read the outcome through the activity result set in finishWithResult.
         */
        fun createIntent(context: MrtJActivity, bluPurpose: BluPurpose): Intent {
            return Intent(context, BluWebviewActivity::class.java).apply {
                putExtra("key_blu_purpose", bluPurpose)
            }
        }
    }

    /**
     * True for Payment and Qris. It chooses the payment wording in the exit dialog.
     */
    private val isVerifyingPayment by lazy {
        // Lazy, so purpose is read once; reading it before initData runs would cache false.
        when (purpose) {
            is BluPurpose.Payment, is BluPurpose.Qris -> true
            else -> false
        }
    }

    /**
     * A null purpose also gives true here, so only Blunion skips the dialog.
     */
    private val shouldShowExitConfirmation by lazy {
        purpose !is BluPurpose.Blunion
    }

    private val titleText by lazy {
        // Blunion and the null or QRIS cases use the SSO page name; the other purposes share one
        // string resource.
        when (purpose) {
            is BluPurpose.Blunion -> SsoPageType.BLU.pageName
            is BluPurpose.Linkage -> getString(R.string.title_webview_blu)
            is BluPurpose.Payment -> getString(R.string.title_webview_blu)
            is BluPurpose.Qris -> getString(R.string.title_webview_blu)
            else -> SsoPageType.BLU.pageName
        }
    }
    private val qrScannerAdapter: QrScannerAdapter

    init {
        // Created at construction so the same adapter instance is handed to BraviNor in loadUrl.
        qrScannerAdapter = QrScannerAdapter()
        // Sets a flag on the shared scanner logger, not on this adapter.
        QrScannerLogger.debugEnabled = true
    }

    override fun inflateBinding(): ViewBinding = ActivityBluBinding.inflate(layoutInflater)

    fun initPlaceholder() = Unit

    override fun initAction() {
        (binding as ActivityBluBinding).toolbarWebView.btnBack.onClick {
            // The toolbar button follows the same exit rule as onBackPressed, apart from the web
            // view's own history.
            if (shouldShowExitConfirmation) {
                showExitConfirmationDialog()
            } else {
                finish()
            }
        }
    }

    override fun initData() {
        // Must run before titleText or the other lazy values are read, since they cache what
        // purpose holds at that moment.
        purpose = intent.getParcelableExtraCompat("key_blu_purpose", BluPurpose::class.java)
    }

    override fun initViews() {
        with((binding as ActivityBluBinding).toolbarWebView) {
            tvTitle.text = titleText
            btnReload.gone()
            btnPrevious.gone()
            btnNext.gone()
            loadUrl()
        }
    }

    /**
     * Registers the scanner adapter and initializes the SDK before the listener, context and
     * permission hooks are attached to the view, so the open calls in initProcess find a ready
     * view.
     */
    private fun loadUrl() = with((binding as ActivityBluBinding).bluView) {
        // permissionListener is a property set at construction, so it already exists when this
        // runs.
        BraviNor
            .addQrScannerAdapter(qrScannerAdapter)
            .initialize(this@BluWebviewActivity, 0, ConfigConstant.BLU_COT_DOMAIN)
        setWebViewListener(this@BluWebviewActivity)
        setContextParent(this@BluWebviewActivity)
        setPermissionListener(permissionListener)
    }

    @Suppress("CognitiveComplexMethod")
    override fun initProcess() {
        // The spinner shown here is hidden only by bluWebViewLoading, once the reported progress
        // leaves the loading range.
        with((binding as ActivityBluBinding).bluView) {
            logD("show purpose $purpose")
            showLoading()
            // Linkage and Blunion differ only in their return URL; QRIS and a null purpose open no
            // page here.
            when (val purposeShow = purpose) {
                is BluPurpose.Linkage ->
                    openBluLinkage(
                        appId = "YOUR_BLU_APP_ID",
                        phoneNumber = getCurrentUser().phone,
                        customerId = getAndroidId(),
                        challenge = purposeShow.param.challenge,
                        challengeId = purposeShow.param.challengeId,
                        emailAddress = getCurrentUser().email,
                        returnUrl = "https://partner-site.example/id",
                        language = languageManager.language,
                        bluToken = purposeShow.param.bluToken.accessToken
                    )
                is BluPurpose.Blunion ->
                    openBluLinkage(
                        appId = "YOUR_BLU_APP_ID",
                        phoneNumber = getCurrentUser().phone,
                        customerId = getAndroidId(),
                        challenge = purposeShow.param.challenge,
                        challengeId = purposeShow.param.challengeId,
                        emailAddress = getCurrentUser().email,
                        returnUrl = "",
                        language = languageManager.language,
                        bluToken = purposeShow.param.bluToken.accessToken
                    )
                is BluPurpose.Payment -> {
                    // Payment uses the device id from its parameters as customerId, while the
                    // linkage cases use the Android id.
                    logD("Blu payment check data $purposeShow, check user ${getCurrentUser()}, get language ${languageManager.language}")
                    openBluPayment(
                        appId = "YOUR_BLU_APP_ID",
                        phoneNumber = getCurrentUser().phone,
                        customerId = purposeShow.param.deviceId,
                        userId = getCurrentUser().phone,
                        invoiceNo = purposeShow.param.partnerReference,
                        transactionAmount = purposeShow.param.amount,
                        transactionFeeAmount = purposeShow.param.customerAdminFee,
                        productInfo = purposeShow.param.paymentBillDescription,
                        language = languageManager.language,
                        bluToken = purposeShow.param.bluToken.accessToken,
                        returnUrl = "https://partner-site.example/id",
                    )
                }
                else -> Unit
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The view gets the same request code that showPermissionRationale passed to
        // requestPermissions, so it can match its own request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        with((binding as ActivityBluBinding).bluView) {
            onRequestPermissionsResult(requestCode = requestCode, permissions = permissions, grantResults = grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results of activities the SDK started back into the view.
        with((binding as ActivityBluBinding).bluView) {
            handleActivityResult(requestCode = requestCode, resultCode = resultCode, data = data)
        }
    }

    override fun onBackPressed() {
        with((binding as ActivityBluBinding).bluView) {
            // The web view handles back first; only when it declines does the exit rule apply.
            when {
                hasHandleBackPress() -> onBackPressed()
                shouldShowExitConfirmation -> {
                    showExitConfirmationDialog()
                }
                else -> super.onBackPressed()
            }
        }
    }

    /**
     * Reported as a payment rebind whatever the current purpose is.
     */
    override fun bluIsNeedLinkage() {
        finishWithResult(
            PaymentWebViewPurpose.PAYMENT,
            CallbackResult.NEED_REBIND
        )
    }

    override fun bluIsNeedSetDevicePasscode() {
        // Only linkage and payment end the screen; other purposes leave it open.
        when (purpose) {
            is BluPurpose.Linkage -> {
                finishWithResult(
                    PaymentWebViewPurpose.BINDING,
                    CallbackResult.NEED_PASSCODE
                )
            }
            is BluPurpose.Payment -> {
                finishWithResult(
                    PaymentWebViewPurpose.PAYMENT,
                    CallbackResult.NEED_PASSCODE
                )
            }
            else -> Unit
        }
    }

    override fun bluIsNeedReloadPartialView() {
        logD("BraviNor need to reload partial view")
    }

    /**
     * A completion while linking, on the union flow or on QRIS is ignored.
     */
    override fun onPaymentCompleted() {
        when (purpose) {
            is BluPurpose.Payment -> {
                finishWithResult(
                    PaymentWebViewPurpose.PAYMENT,
                    CallbackResult.SUCCESS
                )
            }
            else -> Unit
        }
    }

    override fun onLinkageFailed() {
        logD("ON Linkage failed")
        when (purpose) {
            is BluPurpose.Linkage -> {
                finishWithResult(
                    PaymentWebViewPurpose.BINDING,
                    CallbackResult.FAILURE
                )
            }
            else -> Unit
        }
    }

    /**
     * Closing counts as success for linkage but as failure for a payment, since payment success
     * arrives through onPaymentCompleted instead.
     */
    override fun onClose() {
        when (purpose) {
            is BluPurpose.Linkage -> {
                finishWithResult(
                    PaymentWebViewPurpose.BINDING,
                    CallbackResult.SUCCESS
                )
            }
            is BluPurpose.Payment -> {
                finishWithResult(
                    PaymentWebViewPurpose.PAYMENT,
                    CallbackResult.FAILURE
                )
            }
            else -> Unit
        }
    }

    override fun bluGenerateSignatureFailed() {
        logD("BraviNor generate signature failed")
    }

    /**
     * For example, a status of 50 keeps the spinner, while 0 or 100 hides it.
     */
    override fun bluWebViewLoading(status: Int) {
        // Progress outside 1..99 means the page is not loading anymore
        if (status !in 1..<100) {
            hideLoading()
        }
    }

    override fun bluWebViewDidStartNavigation() = Unit

    override fun bluWebViewDidFinishNavigation() = Unit

    override fun bluFailedLoadWebView(throwable: Throwable?) {
        logD("BraviNor error load webview $throwable")
        throwable?.printStackTrace()
    }

    override fun bluLog(type: BluLogType, message: String?, error: Throwable?) {
        logD("Blu: type: ${type.name} message: $message error: ${error?.message}")
    }

    /**
     * The SDK asks for permissions through this object, and the request itself is made only after
     * the user confirms the rationale dialog.
     */
    private val permissionListener = object : BluPermissionListener {
        override fun onPermissionNeeded(permissions: Array<out String>, requestCode: Int) {
            bluLog(BluLogType.INFO, "Permission needed", null)
            // runOnUiThread runs the dialog on the main thread, whichever thread the SDK calls
            // from.
            runOnUiThread {
                showPermissionRationale(permissions, requestCode)
            }
        }

        private fun showPermissionRationale(permissions: Array<out String>, requestCode: Int) {
            this@BluWebviewActivity.showMrtJDialogInformation(
                title = getString(R.string.label_device_permission_needs_for_this_feature),
                message = getString(R.string.message_device_permission_needs_for_this_feature),
                action = getString(R.string.action_ok),
                actionCallback = {
                    requestPermissions(permissions, requestCode)
                }
            )
        }
    }

    /**
     * Always reports RESULT_OK, even for failures or cancellations; callers must read the outcome
     * from the PaymentWebViewResult extra, which is stored along with the BLU payment method id.
     */
    private fun finishWithResult(purpose: PaymentWebViewPurpose, result: CallbackResult) {
        val data = PaymentWebViewResult(purpose, result)
        val intent = Intent()
        intent.putExtra("key_webview_callback_result", data)
        intent.putExtra("key_webview_callback_payment_result", PaymentMethodType.BLU.id)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun getCurrentUser(): User {
        return user
    }

    private fun showExitConfirmationDialog() {
        // Payment and QRIS get the cancel-payment message; everything else, including a null
        // purpose, gets the binding message.
        val messageExit = if (isVerifyingPayment)
            getString(R.string.message_cancel_payment_confirmation)
        else getString(R.string.message_cancel_binding_confirmation)

        val buttonExitTitle = getString(R.string.action_back)

        // The negative button is the "yes" action that confirms leaving the page.
        showMrtJDialogMessage(
            title = "",
            description = messageExit,
            negativeText = getString(R.string.action_yes),
            positiveText = buttonExitTitle,
            typeButtonDialog = DialogType.SHORT,
            negativeButtonListener = {
                // A cancelled payment is reported; leaving a QRIS or binding page just closes.
                if (purpose is BluPurpose.Payment) {
                    finishWithResult(
                        PaymentWebViewPurpose.PAYMENT,
                        CallbackResult.CANCELED
                    )
                } else {
                    finish()
                }
            }
        )
    }

    override fun onDestroy() {
        // A NullPointerException from destroy is logged and ignored, so super.onDestroy still
        // runs.
        try {
            BraviNor.destroy()
        } catch (e: NullPointerException) {
            logE("BraviNor already destroyed")
        }
        super.onDestroy()
    }

    /**
     * Debug output goes through Timber, so it is emitted only where a Timber tree is planted.
     */
    private fun logD(message: String) = Timber.d(message)

    private fun logE(message: String) = Timber.e(message)
}
