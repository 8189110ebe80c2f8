/*
 * Shows a payment or account-binding web page in a WebView and turns the page it finally reaches
 * into an activity result for the caller. createIntent builds the launch intent, initData copies
 * its extras into fields, and loadWebContent installs the WebView clients and loads the page. The
 * client sends every navigation through handleUrl and, when a page finishes on the base URL or a
 * known redirect path, asks CallbackEvaluatorHolder's evaluator for a CallbackResult. Any result
 * other than IGNORE ends the screen through finishWithResult. The toolbar back button and system
 * back share showExitConfirmation, whose behaviour depends on the finishOnBack flag that handleUrl
 * sets.
 */
package com.zenronex.jakarta.android.feature.payment.presentation

import android.content.Intent
import android.graphics.Bitmap
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityWebViewBinding
import com.zenronex.jakarta.android.feature.payment.driver.CallbackEvaluatorHolder
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.utillities.constants.AppConstant
import com.zenronex.jakarta.android.utillities.constants.ConfigConstant
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.utils.getSerializableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.openUrlOrElse
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import java.net.URL
import java.net.URLEncoder

class PaymentWebViewActivity : MrtJActivity() {

    /**
     * Together with purpose == PAYMENT, selects the payment cancel wording and makes a confirmed
     * cancel report CANCELED instead of finishing silently.
     */
    private var isPaymentConfirmation: Boolean = false
    /**
     * Set once handleUrl hands off a WhatsApp or autoload link; from then on back finishes at
     * once, with no dialog and no result set.
     */
    private var finishOnBack: Boolean = false
    private var paymentMethodType: PaymentMethodType = PaymentMethodType.UNDEFINED
    private var url: String = ""
    private var title: String = ""
    /**
     * Falls back to BINDING when the extra is missing; passed to the evaluator and copied into the
     * returned result.
     */
    private var purpose: PaymentWebViewPurpose = PaymentWebViewPurpose.BINDING

    /** The inherited binding as this screen's binding class. */
    private val screen get() = binding as ActivityWebViewBinding

    override fun inflateBinding(): ViewBinding {
        return ActivityWebViewBinding.inflate(layoutInflater)
    }

    override fun initAction() {
        screen.toolbar.btnBack.onClick {
            showExitConfirmation()
        }
    }

    override fun initData() {
        val intent = intent
        // Missing extras become empty strings; an empty title makes initUI use the fallback title.
        this.url = intent.getStringExtra(KEY_WEBVIEW_URL) ?: ""
        this.title = intent.getStringExtra(KEY_WEBVIEW_TITLE) ?: ""
        // A missing type id reads as UNDEFINED's id, so fromId receives a defined value.
        this.paymentMethodType =
            PaymentMethodType.fromId(
                intent.getIntExtra(
                    KEY_PAYMENT_METHOD_TYPE,
                    PaymentMethodType.UNDEFINED.id,
                ),
            )
        purpose = intent.getSerializableExtraCompat(
            KEY_WEBVIEW_PAYMENT_PURPOSE,
            PaymentWebViewPurpose::class.java,
        ) ?: PaymentWebViewPurpose.BINDING
        isPaymentConfirmation =
            intent.getBooleanExtra(KEY_WEBVIEW_IS_PAYMENT_CONFIRMATION, false)

        // Checks for a planted tree first, so the log message is only built when something will
        // record it.
        if (Timber.treeCount > 0) {
            Timber.d("PaymentWebView: opening $url")
        }
    }

    /**
     * Nothing is observed here; the screen is driven only by WebView callbacks.
     */
    override fun initObservers() {

    }

    /** Runs after initUI: prepares the web view and loads the page. */
    override fun initViews() {
        // Registers http and https as local URL schemes through the hidden WebViewCore, where it exists
        try {
            val clazz = WebView::class.java
            val field = clazz.getDeclaredField("mWebViewCore")
            field.setAccessible(true)
            val webViewCore = field.get(screen.webView)

            val method = webViewCore.javaClass.getDeclaredMethod(
                "nativeRegisterURLSchemeAsLocal",
                String::class.java,
            )

            method.setAccessible(true)
            method.invoke(webViewCore, "http")
            method.invoke(webViewCore, "https")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even when the preceding block throws, because the catch only prints the stack
        // trace.
        loadWebContent()
    }

    override fun initUI() {
        val iconBinding = screen.toolbar
        iconBinding.tvTitle.text = when {
            // For example, an empty title with displayName "X" shows "MRT x X".
            title.isEmpty() -> "MRT x ${paymentMethodType.displayName}"
            else -> title
        }
        // Only the back button stays visible; reload and the navigation arrows are hidden.
        iconBinding.btnReload.gone()
        iconBinding.btnPrevious.gone()
        iconBinding.btnNext.gone()
        iconBinding.btnBack.visible()
    }

    private fun showExitConfirmation() {
        // With finishOnBack set, no setResult is made, so the caller gets the default
        // RESULT_CANCELED.
        if (finishOnBack) {
            finish()
        } else {
            val message = if (isPaymentConfirmation || purpose == PaymentWebViewPurpose.PAYMENT) {
                getString(R.string.message_cancel_payment_confirmation)
            } else {
                getString(R.string.message_cancel_binding_confirmation)
            }
            val titleBack = getString(R.string.action_back)

            // The "yes" button carries the only listener and confirms leaving; the back-labelled
            // button just closes the dialog.
            showMrtJDialogMessage(
                title = "",
                description = message,
                negativeText = getString(R.string.action_yes),
                positiveText = titleBack,
                typeButtonDialog = DialogType.SHORT,
                negativeButtonListener = {
                    if (isPaymentConfirmation || purpose == PaymentWebViewPurpose.PAYMENT) {
                        finishWithResult(CallbackResult.CANCELED)
                    } else {
                        finish()
                    }
                },
            )
        }
    }

    private fun loadWebContent() {
        val safeBinding = screen

        // Non-null when the intent carries a data URI; onNewIntent replaces the intent so a later
        // call sees the new one.
        val redirectUrl: String? = intent?.dataString
        val client = object : WebViewClient() {

            private fun handleUrl(url: String) {
                if (Timber.treeCount > 0) {
                    Timber.d("override url $url")
                }

                if (url.contains("api.whatsapp.com")) {
                    openUrlOrElse(url, null)
                } else if (url.contains("wa.me")) {
                    val phoneNumber = url.split("/").last()

                    finishOnBack = true

                    screen.webView.loadUrl(
                        "https://api.whatsapp.com/message/" +
                            "$phoneNumber?autoload=0&app_absent=0",
                    )
                } else if (url.contains("autoload")) {
                    finishOnBack = true
                    openUrlOrElse(url, null)
                } else if (url.startsWith(ConfigConstant.BASE_URL)) {
                    // Hides the web view before loading an app base URL, so the page is not shown
                    // while onPageFinished evaluates it as a redirect.
                    screen.webView.gone()
                    screen.webView.loadUrl(url)
                } else {
                    screen.webView.loadUrl(url)
                }
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                if (Timber.treeCount > 0) {
                    Timber.d("loadResource $url")
                }
            }

            // Ends the spinner that onPageStarted began, whether or not the page leads to a
            // result.
            override fun onPageFinished(view: WebView, url: String) {
                hideLoading()

                val safeUrl = url

                if (Timber.treeCount > 0) {
                    Timber.d("onPageFinished $safeUrl")
                }

                // Equivalent to startsWith(BASE_URL); the alternative matches any configured
                // redirect path anywhere in the URL.
                val isRedirectPath = safeUrl.takeIf {
                    it.startsWith(ConfigConstant.BASE_URL)
                } != null || AppConstant.redirectPaths.any {
                    safeUrl.contains(it)
                }

                if (!isRedirectPath) return

                // A null evaluator, a null result or IGNORE all return early and leave the page on
                // screen.
                val result = CallbackEvaluatorHolder.evaluator?.evaluateCallback(
                    url = safeUrl,
                    purpose = purpose,
                )?.takeIf {
                    it != CallbackResult.IGNORE
                } ?: return

                safeBinding.webView.gone()
                finishWithResult(result)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showLoading()
            }

            // Load errors are only logged; they neither finish the screen nor set a result.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)

                if (Timber.treeCount > 0) {
                    Timber.d("Error")
                }
            }

            // Returning true stops the WebView from loading the URL itself, so handleUrl alone
            // decides where navigation goes.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                handleUrl(request?.url.toString())
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null URL becomes an empty string, which falls through to a plain loadUrl.
                handleUrl(url ?: "")

                return true
            }
        }

        val chromeClient = object : WebChromeClient() {

            // Serves a new-window request with the existing web view by handing it through the
            // transport message, then reattaches the same client.
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?,
            ): Boolean {
                val href = resultMsg?.obj as WebView.WebViewTransport
                href.setWebView(screen.webView)
                resultMsg.sendToTarget()
                screen.webView.webViewClient = client

                return true
            }
        }

        screen.webView.webViewClient = client
        screen.webView.webChromeClient = chromeClient

        // JavaScript and DOM storage are on for the payment pages; file access and zoom are off,
        // and pages fit to a wide viewport.
        screen.webView.settings.apply {
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptEnabled = true
            allowFileAccess = false
            setSupportMultipleWindows(false)
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false

            useWideViewPort = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            setSupportMultipleWindows(false)
        }

        if (redirectUrl != null) {
            // The fetch runs on the IO dispatcher and the load is posted back with runOnUiThread,
            // because WebView calls belong on the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val url = URL(redirectUrl)
                    val jsonString = url.readText(Charsets.UTF_8)
                    // Expects a body shaped like {"data":{"redirectUrl":"..."}}; a network, parse
                    // or missing-key error finishes the activity without a result.
                    val jsonObject = JSONObject(jsonString)
                    val redirectUrlParam = jsonObject
                        .getJSONObject("data")
                        .getString("redirectUrl")

                    runOnUiThread {
                        screen.webView.loadUrl(redirectUrlParam)
                    }
                } catch (e: Exception) {
                    this@PaymentWebViewActivity.runOnUiThread {
                        this@PaymentWebViewActivity.finish()
                    }
                }
            }
        } else {
            // I_SAKU pages get a POST form body instead of a GET. Every "+62" in the phone is
            // replaced with "0" before encoding, so "+62811" is sent as phone_number=0811.
            if (paymentMethodType == PaymentMethodType.I_SAKU) {
                val userPhoneNumber = accountManager.user.phone
                val parameter = "phone_number=" +
                    URLEncoder.encode(userPhoneNumber.replace("+62", "0"), "UTF-8")

                screen.webView.postUrl(url, parameter.toByteArray())
            } else {
                screen.webView.loadUrl(url)
            }
        }
    }

    /**
     * System back uses the same confirmation as the toolbar button.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        showExitConfirmation()
    }

    /**
     * Stops, detaches and destroys the WebView before the activity itself is torn down.
     */
    override fun onDestroy() {
        val safeBinding = screen
        safeBinding.webView.apply {
            stopLoading()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so loadWebContent reads the new data URI, then reinstalls the
        // clients and reloads.
        setIntent(intent)
        loadWebContent()
    }

    /**
     * Finishes with the purpose and callback result, plus the payment method type, as the activity result.
     */
    private fun finishWithResult(result: CallbackResult) {
        val webViewResult = PaymentWebViewResult(
            purpose = purpose,
            callbackResult = result,
        )
        val data = Intent().apply {
            putExtra(KEY_WEBVIEW_CALLBACK_RESULT, webViewResult)
            putExtra(
                KEY_WEBVIEW_CALLBACK_PAYMENT_RESULT,
                paymentMethodType.id,
            )
        }
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {

        /**
         * Keys shared by createIntent, initData and finishWithResult; the last two name the result
         * extras the caller reads.
         */
        private const val KEY_WEBVIEW_URL = "key_webview_url"
        private const val KEY_WEBVIEW_TITLE = "key_webview_title"
        private const val KEY_PAYMENT_METHOD_TYPE = "key_payment_method_type"
        private const val KEY_WEBVIEW_PAYMENT_PURPOSE = "key_webview_payment_purpose"
        private const val KEY_WEBVIEW_IS_PAYMENT_CONFIRMATION = "key_webview_is_payment_confirmation"
        private const val KEY_WEBVIEW_CALLBACK_RESULT = "key_webview_callback_result"
        private const val KEY_WEBVIEW_CALLBACK_PAYMENT_RESULT = "key_webview_callback_payment_result"

        /**
         * Always sets purpose PAYMENT and leaves the confirmation flag unset, so it reads false.
         * Only MARTIPAY gets an explicit title; other types use the fallback title in initUI.
         */
        fun createIntent(context: MrtJActivity, paymentMethodType: Int, url: String): Intent {
            return Intent(context, PaymentWebViewActivity::class.java).apply {
                putExtra(KEY_WEBVIEW_URL, url)
                putExtra(KEY_PAYMENT_METHOD_TYPE, paymentMethodType)
                putExtra(
                    KEY_WEBVIEW_PAYMENT_PURPOSE,
                    PaymentWebViewPurpose.PAYMENT,
                )

                if (paymentMethodType == PaymentMethodType.MARTIPAY.id) {
                    putExtra(KEY_WEBVIEW_TITLE, context.getString(R.string.title_martipay))
                }
            }
        }
    }
}
