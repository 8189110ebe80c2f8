/*
 * Shows a full-screen bottom sheet with a title and an embedded web page, either loaded from a URL
 * or posted as a form to a payment endpoint. readArguments fills title, description and
 * paymentOptions from the fragment arguments. initView puts the title on screen, and initProcess
 * configures the WebView and starts the load from those fields, so it relies on readArguments
 * having run first. The WebViewClient toggles the loading view around each page and intercepts
 * navigation to ConfigConstant.BASE_URL. It hands that URL to FragmentActionRunnable on the main
 * thread, so the activity opens it instead of the WebView.
 */
package com.zenronex.jakarta.android.library.ui.bottomsheet

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentWebviewBottomSheetDialogBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.ISakuPaymentOptions
import com.zenronex.jakarta.android.utillities.constants.ConfigConstant
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.onClick
import java.net.URLEncoder
import java.util.concurrent.Executors

class WebViewBottomSheetDialogFragment: NucleoBottomSheetDialogFragment<FragmentWebviewBottomSheetDialogBinding>() {
    override val themeResId: Int = R.style.MrtJBottomSheetDialogTheme_Fullscreen
    private val tagName: String = "MessageBottomSheetDialogFragment"

    /**
     * Set by readArguments; description holds either the page URL to load or is empty when a
     * payment form is posted instead.
     */
    var title: String = ""
    var description: String = ""
    var paymentOptions: ISakuPaymentOptions? = null

    override fun getTagName(): String {
        return tagName
    }

    override fun inflateBinding(
            inflater: LayoutInflater,
            container: ViewGroup?,
            attachToParent: Boolean
    ): FragmentWebviewBottomSheetDialogBinding {
        return FragmentWebviewBottomSheetDialogBinding.inflate(inflater, container, false)
    }

    override fun initAction() {
        with(binding) {
            imgClose.onClick { dismiss() }
        }
    }

    override fun readArguments() {
        title = arguments?.getString("key_message_bottom_sheet_title") ?: ""
        description = arguments?.getString("key_message_bottom_sheet_description") ?: ""

        // The description key is read twice. When getString finds no string there, for example
        // because an ISakuPaymentOptions parcelable is stored under that key, description falls
        // back to empty and the same key is read as paymentOptions.
        if (description.isEmpty()) {
            paymentOptions = arguments?.getParcelableCompat("key_message_bottom_sheet_description", ISakuPaymentOptions::class.java)
        }
    }

    override fun initProcess() {
        with(binding) {
            webView.webViewClient = object : WebViewClient() {
                // Older string-URL callback: returning false lets the WebView load every URL
                // itself.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Shows the loading state on each page start until onPageFinished switches
                    // back to content.
                    msvBottomSheetWeb.showLoading()
                }

                override fun onPageFinished(view: WebView, url: String) {
                    msvBottomSheetWeb.showContent()
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    val requestUrl: String = request?.url.toString()
                    // A URL containing BASE_URL is not loaded here: returning true cancels the
                    // WebView navigation, and the URL is opened through the activity instead.
                    return if (requestUrl.contains(ConfigConstant.BASE_URL)) {
                        val executorService = Executors.newSingleThreadExecutor()
                        executorService.execute {
                            val targetUrl = request?.url?.toString()
                            // Posts back to the main looper so that FragmentActionRunnable reaches
                            // the fragment and activity on the UI thread.
                            Handler(Looper.getMainLooper()).post(
                                FragmentActionRunnable(
                                    fragment = this@WebViewBottomSheetDialogFragment,
                                    kind = FIRST_RUNNABLE,
                                    text = targetUrl
                                )
                            )
                        }
                        true
                    } else {
                        false
                    }
                }
            }

            webView.webChromeClient = WebChromeClient()
            // Clears the cache and all cookies before the load, so each opened sheet starts
            // without earlier session state; cookies, including third-party ones, are then
            // accepted again.
            webView.clearCache(true)
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

            // JavaScript and DOM storage are on for the loaded page; file access is off, content
            // access is on, zoom is disabled and the page is fit to the view width.
            webView.settings.apply {
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = false
                allowFileAccess = false
                allowContentAccess = true
                setSupportMultipleWindows(true)
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
                useWideViewPort = true
                loadsImagesAutomatically = true
                loadWithOverviewMode = true
            }

            // Registers http and https as local URL schemes on WebView implementations that expose mWebViewCore.
            try {
                val method = WebView::class.java.getDeclaredField("mWebViewCore")
                method.isAccessible = true
                val webViewCore: Any = method.get(binding.webView)
                val methodRegisterURLSchemeAsLocal = webViewCore.javaClass.getDeclaredMethod(
                    "nativeRegisterURLSchemeAsLocal",
                    String::class.java
                )
                methodRegisterURLSchemeAsLocal.isAccessible = true
                methodRegisterURLSchemeAsLocal.invoke(webViewCore, "http")
                methodRegisterURLSchemeAsLocal.invoke(webViewCore, "https")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The payment form is used only when no description URL was given. Its body is
            // URL-encoded and sent as a single phone_number field, so a body of "+62 81" posts
            // phone_number=%2B62+81.
            if (description.isEmpty() && paymentOptions != null) {
                webView.postUrl(
                    paymentOptions!!.url,
                    ("phone_number=" + URLEncoder.encode(paymentOptions!!.body, "UTF-8")).toByteArray()
                )
            } else {
                webView.loadUrl(description)
            }
        }
    }

    override fun initView() {
        with(binding) {
            tvTitleBottomSheet.text = title
        }
    }

    companion object {
        /**
         * Kind value passed to FragmentActionRunnable for BASE_URL navigations.
         */
        const val FIRST_RUNNABLE = 1
    }
}
