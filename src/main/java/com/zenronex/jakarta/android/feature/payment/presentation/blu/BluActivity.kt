/*
 * Hosts a BraviNor web view that either links a Blu account or pays one transaction, then reports
 * the outcome to the caller as an activity result. newIntent packs the inputs, and
 * readIntentExtras turns them into the fields that setupViews, openBluFlow and the back handling
 * read. Linkage runs when the Blu extra has both a username and a client id; otherwise a payment
 * runs, but only if a payment parameter was passed. Web view callbacks set an OK result whose
 * "key_blu_success_type" extra names the outcome, then finish the activity.
 */
package com.zenronex.jakarta.android.feature.payment.presentation.blu

import ag.AppContextProvider
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.viewbinding.ViewBinding
import b6.getParcelableExtraSafe
import com.bravinor.BraviNor
import com.bravinor.log.BluLogType
import com.bravinor.webview.BluWebView
import com.google.android.play.core.assetpacks.z0_2
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.feature.payment.domain.model.request.BluPaymentParam
import com.zenronex.jakarta.android.feature.payment.domain.model.response.Blu
import ef.ToastDuration
import h6.KoinResolver
import ib.BaseBindingActivity
import jf.showConfirmationDialog
import kb.ActivityBluBinding
import qg.gone
import qg.onClick
import qg.visible
import rm.Logger

/**
 * Implements the web view listener so that bluView, once setWebViewListener is called in
 * setupViews, can report loading progress, errors and flow results back here.
 */
class BluActivity : BaseBindingActivity(), BluWebView.IBluWebViewListener {
    private val accountManager by lazy {
        KoinResolver.getScope(this).get(AccountManager::class, null, null) as AccountManager
    }
    private val languageManager by lazy {
        KoinResolver.getScope(this).get(LanguageManager::class, null, null) as LanguageManager
    }
    private var paymentParam: BluPaymentParam? = null
    /**
     * True exactly when a payment parameter arrived. It picks the cancel message and whether
     * cancelling sends a "payment_canceled" result.
     */
    private var isVerifyingPayment = false
    private var title = ""
    /**
     * Resolved on first access, in openBluFlow, and then kept for the life of the activity.
     */
    private val user by lazy {
        accountManager.user
    }
    /**
     * Decides whether leaving the screen asks for confirmation first instead of finishing at once.
     */
    private var showCancelDialog = false
    /**
     * Defaults to an empty Blu so later reads of username, clientId and allowNavigation need no
     * null checks.
     */
    private var blu = Blu()
    /**
     * The adapter is registered with BraviNor in setupViews before initialize is called.
     */
    private val qrScannerAdapter = z0_2().apply {
        z0_2.u = true
    }

    companion object {
        /**
         * The extra keys must match those read in readIntentExtras. Leaving paymentParam null
         * means no payment flow, so the screen can only do linkage.
         */
        fun newIntent(
            context: Context,
            title: String = "",
            blu: Blu = Blu(),
            paymentParam: BluPaymentParam? = null
        ): Intent {
            return Intent(context, BluActivity::class.java).apply {
                putExtra("key_blu_view_title", title)
                putExtra("key_blu_data", blu)
                putExtra("key_blu_for_payment", paymentParam)
            }
        }
    }

    override fun bindListeners() = with(requireBinding() as ActivityBluBinding) {
        toolbarWebView.btnBack.onClick {
            // With no confirmation needed, the toolbar back button finishes without setting a
            // result.
            if (showCancelDialog) {
                showCancelConfirmation()
            } else {
                finish()
            }
        }

        toolbarWebView.btnPrevious.onClick {
            // When the page history is empty, this falls back to onBackPressed, so leaving the
            // screen follows the same confirmation rules as the system back key.
            if (bluView.bluWebView.canGoBack()) {
                bluView.bluWebView.goBack()
            } else {
                onBackPressed()
            }
        }

        toolbarWebView.btnNext.onClick {
            if (bluView.bluWebView.canGoForward()) {
                bluView.bluWebView.goForward()
            }
        }

        toolbarWebView.btnReload.onClick {
            bluView.bluWebView.reload()
        }
    }

    override fun readIntentExtras() {
        title = intent.getStringExtra("key_blu_view_title") ?: ""
        // Stays null when the extra is absent, which turns off payment mode.
        paymentParam = intent.getParcelableExtraSafe("key_blu_for_payment", BluPaymentParam::class.java)
        blu = intent.getParcelableExtraSafe("key_blu_data", Blu::class.java) ?: Blu()
        isVerifyingPayment = paymentParam != null
        // Example: allowNavigation true with no payment parameter gives false, so back closes at
        // once. Any payment parameter makes it true whatever allowNavigation says.
        showCancelDialog = isVerifyingPayment || !blu.allowNavigation
    }

    override fun observeViewModel() {}

    override fun openBluFlow(): Unit = with(requireBinding() as ActivityBluBinding) {
        // The loading indicator stays until bluWebViewLoading reports a percentage outside 1 to
        // 99.
        showLoading()
        // Both fields must be non-empty for linkage; a Blu with only one of them falls through to
        // the payment branch.
        if (blu.username.isNotEmpty() && blu.clientId.isNotEmpty()) {
            bluView.openBluLinkage(
                "YOUR_BLU_PARTNER_ID",
                user.userId,
                Settings.Secure.getString(AppContextProvider.currentContext().contentResolver, Settings.Secure.ANDROID_ID),
                blu.username,
                blu.clientId,
                user.session,
                if (blu.allowNavigation) "" else "https://www.transit-app.example/id",
                language = languageManager.language
            )
        } else {
            // Without a payment parameter, neither flow is opened here.
            paymentParam?.let { trx ->
                bluView.openBluPayment(
                    "YOUR_BLU_PARTNER_ID",
                    user.userId,
                    trx.transactionId,
                    user.userId,
                    trx.amount,
                    trx.description,
                    trx.referenceNo,
                    trx.expiryTime,
                    "https://www.transit-app.example/id",
                    languageManager.language
                )
            }
        }
    }

    override fun setupViews() = with(requireBinding() as ActivityBluBinding) {
        toolbarWebView.tvTitle.text = title
        toolbarWebView.btnReload.visible()
        toolbarWebView.btnPrevious.visible()
        toolbarWebView.btnNext.visible()
        // BraviNor is initialized before the listener and parent context are attached to bluView.
        BraviNor.addQrScannerAdapter(qrScannerAdapter).initialize(this@BluActivity, 0, "YOUR_BLU_APP_ID")
        bluView.setWebViewListener(this@BluActivity)
        bluView.setContextParent(this@BluActivity)
        // These checks override the visible calls above, hiding the previous and next buttons when
        // navigation is not allowed.
        if (blu.allowNavigation) {
            toolbarWebView.btnPrevious.visible()
        } else {
            toolbarWebView.btnPrevious.gone()
        }
        if (blu.allowNavigation) {
            toolbarWebView.btnNext.visible()
        } else {
            toolbarWebView.btnNext.gone()
        }
    }

    private fun showCancelConfirmation() {
        // The wording depends on the flow: payment cancellation or account binding cancellation.
        val message = if (isVerifyingPayment) {
            getString(R.string.message_cancel_payment_confirmation)
        } else {
            getString(R.string.message_cancel_binding_confirmation)
        }
        val btnBackTitle = getString(R.string.action_back)

        showConfirmationDialog(
            title = "",
            message = message,
            btnActionTitle = getString(R.string.action_yes),
            btnBackTitle = btnBackTitle,
            duration = ToastDuration.SHORT,
            onNegativeCallback = {
                if (isVerifyingPayment) {
                    // Cancelling a payment still returns RESULT_OK. The caller tells it apart by
                    // the "payment_canceled" type, and the invoice id is an empty string when none
                    // is known.
                    val data = Intent().apply {
                        putExtra("key_blu_success_type", "payment_canceled")
                        putExtra("key_webview_invoice_id", paymentParam?.invoiceId ?: "")
                    }
                    setResult(Activity.RESULT_OK, data)
                    finish()
                } else {
                    finish()
                }
            }
        )
    }

    override fun bluLog(type: BluLogType, message: String?, t: Throwable?) {
    }

    override fun bluFailedLoadWebView(t: Throwable?) {
        Logger.e("BraviNor error load webview")
        t?.printStackTrace()
    }

    override fun bluGenerateSignatureFailed() {
        Logger.e("BraviNor generate signature failed")
    }

    /**
     * Sends a "need_linkage" result so the caller can start linkage, then closes this screen.
     */
    override fun bluIsNeedLinkage() {
        val data = Intent().apply {
            putExtra("key_blu_success_type", "need_linkage")
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onLinkageFailed() {
    }

    override fun bluIsNeedReloadPartialView() {
        Logger.e("BraviNor need to reload partial view")
    }

    override fun bluWebViewLoading(percentage: Int) {
        // Example: 0 or 100 hides the indicator, while 50 leaves it showing.
        if (percentage !in (1..99)) {
            hideLoading()
        }
    }

    override fun bluWebViewDidStartNavigation() {
    }

    override fun bluWebViewDidFinishNavigation() {
    }

    /**
     * The invoice id comes from the payment parameter, so a completion with no parameter returns
     * an empty id.
     */
    override fun onPaymentCompleted() {
        val data = Intent().apply {
            putExtra("key_blu_success_type", "payment")
            putExtra("key_webview_invoice_id", paymentParam?.invoiceId ?: "")
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Outside the linkage flow, onClose neither sets a result nor finishes.
     */
    override fun onClose() {
        // Reports a binding result only for the linkage flow
        if (blu.username.isNotEmpty() && blu.clientId.isNotEmpty()) {
            val data = Intent().apply {
                putExtra("key_blu_success_type", "binding")
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onDestroy() {
        // Only a NullPointerException from destroy is caught and logged, so super.onDestroy still
        // runs in that case.
        try {
            BraviNor.destroy()
        } catch (e: NullPointerException) {
            Logger.w("BraviNor already destroyed")
        }
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        with(requireBinding() as ActivityBluBinding) {
            // Forwards results so bluView can finish flows it started from inside the web view.
            bluView.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        with(requireBinding() as ActivityBluBinding) {
            // bluView receives the permission outcome after the base class has handled it.
            bluView.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        with(requireBinding() as ActivityBluBinding) {
            // Order matters: bluView gets the first chance to consume back, then the cancel
            // confirmation, and only then the default finish.
            if (bluView.hasHandleBackPress()) {
                bluView.onBackPressed()
            } else if (showCancelDialog) {
                showCancelConfirmation()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun createViewBinding(): ViewBinding {
        return ActivityBluBinding.inflate(layoutInflater)
    }
}
