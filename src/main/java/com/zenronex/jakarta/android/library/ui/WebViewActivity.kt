package com.zenronex.jakarta.android.library.ui

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityWebViewBinding
import com.zenronex.jakarta.android.library.model.WebViewBackConfirmationDialogArgs
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.ext.getQueryParam
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.openUrlOrElse
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.nucleo.utils.permission.requestPermission
import com.zenbevex.nucleo.utils.showToast
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.openDialer
import com.zenbevex.utils.exts.visible
import timber.log.Timber
import java.net.URLDecoder
import kotlin.text.Charsets
import okio.ByteString.Companion.decodeBase64
import android.webkit.WebSettings

class WebViewActivity : MrtJActivity() {

    override fun inflateBinding(): ViewBinding {
        return ActivityWebViewBinding.inflate(layoutInflater)
    }

    private var backConfirmation: WebViewBackConfirmationDialogArgs? = null
    private var url: String = ""
    private var title: String = ""
    private var completeNavigation: Boolean = true
    private var corsEnabled: Boolean = false
    private var backButtonEnabled: Boolean = false
    private var requiresProtectedMedia: Boolean = false
    private var finishOnBack: Boolean = false
    private var helpMode: Boolean = false

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress(binding as ActivityWebViewBinding, true)
        }
    }

    /**
     * Initializes click actions for the toolbar buttons and web navigation.
     */
    override fun initAction() {
        with(binding as ActivityWebViewBinding,) {
            toolbar.btnBack.onClick { navigateFinish() }
            toolbar.btnPrevious.onClick { handleBackPress(this, false) }
            toolbar.btnNext.onClick {
                if (webView.canGoForward()) webView.goForward()
            }
            toolbar.btnReload.onClick { webView.reload() }
        }
    }

    /**
     * Reads intent extras to populate local configuration variables.
     * Reads the back confirmation dialog arguments if provided.
     */
    override fun initIntent() {
        with(intent) {
            url = getStringExtra(KEY_URL).orEmpty()
            title = getStringExtra(KEY_TITLE).orEmpty()
            completeNavigation = getBooleanExtra(KEY_COMPLETE_NAV, true)
            corsEnabled = getBooleanExtra(KEY_CORS, false)
            backButtonEnabled = getBooleanExtra(KEY_BACK_BUTTON, false)
            helpMode = getBooleanExtra(KEY_HELP, false)
            requiresProtectedMedia = getBooleanExtra(KEY_IS_REQUIRED_PROTECTED_MEDIA, false)
            getStringExtra(KEY_REDIRECTION_URL_SUCCESS)
            backConfirmation = getParcelableExtraCompat(
                KEY_BACK_CONFIRMATION,
                WebViewBackConfirmationDialogArgs::class.java
            )
        }
    }

    /**
     * Opens certain external links outside the app or loads the URL into the web view.
     */
    override fun initProcess() {
        when {
            url.startsWith("https://rekosistem.page.link") ||
                    url.startsWith("https://play.google.com") ||
                    url.startsWith("https://bit.ly") -> {
                openUrlOrElse(url, null)
                finish()
            }

            else -> setupWebView()
        }
    }

    /**
     * Configures the visibility and behavior of the toolbar based on activity mode.
     * For CORS-enabled WebViews, it manually hooks into internal reflection to
     * set custom schemes (http/https) as local URL schemes.
     */
    override fun initUI() {
        with(binding as ActivityWebViewBinding) {
            onBackPressedDispatcher.addCallback(backPressedCallback)
            toolbar.tvTitle.text = title
            (if (completeNavigation) {
                listOf(toolbar.btnReload, toolbar.btnPrevious, toolbar.btnNext, toolbar.btnBack).forEach { it.visible() }
            } else {
                listOf(toolbar.btnReload, toolbar.btnPrevious, toolbar.btnNext).forEach {
                    it.gone()
                }
                if (backButtonEnabled) {
                    toolbar.btnBack.gone()
                } else {
                    toolbar.btnBack.visible()
                }
            })

            if (corsEnabled) {
                try {
                    val field = WebView::class.java.getDeclaredField("mWebViewCore")
                    field.isAccessible = true
                    val mWebViewCore = field[webView]

                    val method = mWebViewCore.javaClass.getDeclaredMethod(
                        "nativeRegisterURLSchemeAsLocal",
                        String::class.java
                    )
                    method.isAccessible = true

                    method.invoke(mWebViewCore, "http")
                    method.invoke(mWebViewCore, "https")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Shows a confirmation dialog if the back confirmation arguments are present.
     * If no arguments are provided, finishes the activity immediately.
     */
    private fun navigateFinish() {
        val args = backConfirmation
        if (args != null) {
            showMrtJDialogMessage(
                title = getString(args.dialogTitle),
                description = getString(args.dialogDescription),
                positiveText = getString(args.positiveButtonText),
                negativeText = getString(args.negativeButtonText),
                typeButtonDialog = DialogType.SHORT,
                positiveButtonListener = { finish() }
            )
        } else {
            finish()
        }
    }

    /**
     * Configures the [WebView] settings, clients, and chrome.
     * Handles:
     * - Pop-up windows (onCreateWindow).
     * - Media capture permissions (Camera) via [checkCameraPermission].
     * - Clearing cache and cookies unless [requiresProtectedMedia] is set.
     */
    private fun setupWebView() {
        with(binding as ActivityWebViewBinding) {

            // set web view client
            webView.webViewClient = WebViewClientImpl(this@WebViewActivity)


            val webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    val transport = resultMsg?.obj as WebView.WebViewTransport
                    transport.webView = webView
                    resultMsg?.sendToTarget()

                    webView.webViewClient = WebViewClientImpl(this@WebViewActivity)

                    return true
                }

                override fun onPermissionRequest(request: PermissionRequest?) {
                    if (requiresProtectedMedia) {
                        val resources = request?.resources
                        resources?.forEach { resource ->
                            when (resource) {
                                PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> {
                                    request?.grant(resources)
                                }

                                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                        request?.grant(resources)
                                        webView.evaluateJavascript(
                                            "handleCameraPermissionResult(true)",
                                            null
                                        )
                                    } else {
                                        checkCameraPermission(request, resources)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    if (view?.url?.contains("/payment-ewallet?transaction") == true) {
                        val transaction = view.url.orEmpty().getQueryParam("transaction")
                        val urlDecoded = URLDecoder.decode(transaction, Charsets.UTF_8.toString())
                        if (Timber.treeCount > 0) {
                            Timber.d("Decode transaction : $urlDecoded")
                        }
                        val bytes = urlDecoded.toByteArray(Charsets.UTF_8)
                        val decoded = String(Base64.decode(bytes, 0), Charsets.UTF_8)
                        if (Timber.treeCount > 0) {
                            Timber.d("Decoded Url : $decoded")
                        }
                        if (decoded.isNotEmpty()) {
                            openUrlOrElse(
                                decoded
                            ) {
                                webView.loadUrl(decoded)
                            }
                        }
                    }
                    super.onReceivedTitle(view, title)
                }
            }
            webView.webChromeClient = webChromeClient

            if (!requiresProtectedMedia) {
                webView.clearCache(true)
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()
                CookieManager.getInstance().setAcceptCookie(true)
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            }


            val mWebView: WebSettings = webView.settings
            mWebView.apply {
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = requiresProtectedMedia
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

            webView.loadUrl(url)
        }
    }

    /**
     * Requests camera permission using the generic permission utility.
     * Upon success, executes JavaScript to notify the web page.
     *
     * @param request The current [PermissionRequest] from the WebView.
     * @param resources Array of requested resources.
     */
    private fun checkCameraPermission(
        request: PermissionRequest?,
        resources: Array<String>,
    ) {
        requestPermission(
            arrayOf(Manifest.permission.CAMERA),
            {
                request?.grant(resources)
                (binding as ActivityWebViewBinding).webView.evaluateJavascript(
                    "handleCameraPermissionResult(true)",
                    null
                )
            },
            {
                checkCameraPermission(request, resources)
            },
            {
                checkCameraPermission(request, resources)
            },
            {
                val message = getString(R.string.label_please_grant_camera_permission)
                showToast(message)
                request?.deny()
                (binding as ActivityWebViewBinding).webView.evaluateJavascript(
                    "handleCameraPermissionResult(false)",
                    null
                )
            }
        )
    }

    /**
     * Handles the logic for back navigation.
     * Does nothing when navigation is not complete and [backButtonEnabled] is set.
     * Otherwise finishes if [finishOnBack] is set, or navigates back in the WebView history.
     * If there is no history, [withConfirmation] is set and [backButtonEnabled] is not,
     * calls [navigateFinish].
     * @param withConfirmation Whether to show a confirmation dialog if back navigation is not possible.
     */
    private fun handleBackPress(binding: ActivityWebViewBinding, withConfirmation: Boolean = false) {
        when {
            !completeNavigation && backButtonEnabled -> {
                // Do nothing
            }
            finishOnBack -> {
                finish()
            }
            binding.webView.canGoBack() -> {
                binding.webView.goBack()
            }
            withConfirmation && !backButtonEnabled -> {
                navigateFinish()
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onDestroy() {
        with(binding as ActivityWebViewBinding) {
            webView.stopLoading()
            webView.removeAllViews()
            webView.destroy()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        initIntent()
        setupWebView()
    }

    companion object {
        private const val KEY_URL = "key_webview_url"
        private const val KEY_TITLE = "key_webview_title"
        private const val KEY_COMPLETE_NAV = "key_webview_complete_nav"
        private const val KEY_CORS = "key_webview_cors"
        private const val KEY_BACK_BUTTON = "key_webview_back_button"
        private const val KEY_HELP = "key_webview_help"
        private const val KEY_IS_REQUIRED_PROTECTED_MEDIA = "key_is_required_protected_media"
        private const val KEY_REDIRECTION_URL_SUCCESS = "key_webview_redirection_url_success"
        private const val KEY_BACK_CONFIRMATION = "key_webview_back_button_confirmation"

        /**
         * Launches the [WebViewActivity] with the provided parameters.
         *
         * @param context Context used to start the activity.
         * @param url The web address to be loaded.
         * @param title (Optional) Text displayed in the Toolbar.
         * @param completeNavigation If `true`, shows all navigation buttons in the toolbar.
         * Default is `true`.
         * @param helpMode If `true`, links outside the app's own domain are opened externally.
         * @param args Configuration for the exit confirmation dialog.
         */
        fun launch(
            context: Context,
            url: String,
            title: String = "",
            completeNavigation: Boolean = true,
            corsEnabled: Boolean = false,
            backButtonEnabled: Boolean = false,
            requiresProtectedMedia: Boolean = false,
            helpMode: Boolean = false,
            args: WebViewBackConfirmationDialogArgs? = null
        ) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra(KEY_URL, url)
                putExtra(KEY_TITLE, title)
                putExtra(KEY_COMPLETE_NAV, completeNavigation)
                putExtra(KEY_CORS, corsEnabled)
                putExtra(KEY_BACK_BUTTON, backButtonEnabled)
                putExtra(KEY_HELP, helpMode)
                putExtra(KEY_IS_REQUIRED_PROTECTED_MEDIA, requiresProtectedMedia)
                putExtra(KEY_BACK_CONFIRMATION, args)
            })
        }
    }

    /**
     * WebViewClient implementation to handle URL loading logic.
     * Specifically manages WhatsApp deep links and payment gateway transitions.
     * @property activity Reference to the host activity for context-based actions.
     */
    private class WebViewClientImpl(val activity: WebViewActivity) : WebViewClient() {
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            if (Timber.treeCount > 0) {
                Timber.d("Error")
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            if (Timber.treeCount > 0) {
                Timber.d("loadResource $url")
            }
        }

        /**
         * Shows a loading spinner or UI indicator when the page starts loading.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            activity.showLoading()
        }

        /**
         * Hides the loading spinner or UI indicator when the page has finished loading.
         */
        override fun onPageFinished(view: WebView, url: String) {
            activity.hideLoading()
        }

        /**
         * Centralized logic to process URL strings and handle deep links or specialized processing.
         * @param urlString The raw string URL to be processed.
         */
        private fun handleUrl(urlString: String?) {
            if (Timber.treeCount > 0) {
                Timber.d("override url webview $urlString")
            }
            val finalUrl = urlString.orEmpty()
            when {
                finalUrl.contains("mailto:", ignoreCase = true) -> {
                    val emailIntent =
                        Intent(Intent.ACTION_SENDTO, Uri.parse(finalUrl))
                    try {
                        activity.startActivity(emailIntent)
                    } catch (e: ActivityNotFoundException) {
                        // No email app: the link does nothing, as a link that no app opens.
                    }
                }

                finalUrl.contains("tel:") -> {
                    activity.openDialer(finalUrl)
                }

                activity.helpMode && !finalUrl.contains("metro-transit.example") -> {
                    activity.openUrlOrElse(finalUrl, null)
                }

                finalUrl.contains("api.whatsapp.com") -> {
                    activity.openUrlOrElse(finalUrl, null)
                }

                Uri.parse(finalUrl).host == "wa.me" && Uri.parse(finalUrl).pathSegments.isNotEmpty() -> {
                    val phoneNumber = Uri.parse(finalUrl).pathSegments[0]
                    activity.finishOnBack = true
                    (activity.binding as ActivityWebViewBinding).webView.loadUrl(
                        "https://api.whatsapp.com/message/$phoneNumber?autoload=0&app_absent=0"
                    )
                }

                finalUrl.contains("autoload") -> {
                    activity.finishOnBack = true
                    activity.openUrlOrElse(finalUrl, null)
                }

                finalUrl.contains("/payment-ewallet?transaction") -> {
                    val transaction =
                        finalUrl.getQueryParam("transaction").orEmpty()
                    val urlDecoded = URLDecoder.decode(transaction, Charsets.UTF_8.toString())
                    val decoded = urlDecoded.decodeBase64()?.utf8().orEmpty()
                    if (decoded.isNotEmpty()) {
                        activity.openUrlOrElse(
                            decoded,
                            null
                        )
                    }
                }

                else -> {
                    (activity.binding as ActivityWebViewBinding).webView.loadUrl(finalUrl)
                }
            }
        }

        /**
         * Override method for URL loading based on a [WebResourceRequest].
         * Returns true to indicate the WebView should not handle the URL itself.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            handleUrl(request?.url.toString())
            return true
        }

        /**
         * Legacy override for URL loading based on a plain URL string.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            urlString: String?
        ): Boolean {
            handleUrl(urlString.orEmpty())
            return true
        }
    }
}
