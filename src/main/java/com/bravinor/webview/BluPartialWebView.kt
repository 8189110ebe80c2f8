/*
 * Hosts blu pages inside a WebView. Each load method stores the caller's identity values, then on
 * the main thread awaits initializeSoftTokenAsync, builds a URL on the blu base address and loads
 * it. Page progress, navigation and load errors go out through the chrome and view clients to the
 * optional listener. Page script calls back through the AppJsHandler bridge to read the MFA token,
 * request signatures, report errors and logs, or ask the host to open other screens. Those screen
 * requests are moved onto the main looper before they reach the listener.
 */
package com.bravinor.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import app.uri.appendOptionalQueryParam
import com.bravinor.BraviNor
import com.bravinor.log.BluLogType
import com.bravinor.util.SoftTokenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Construction runs initializeWebView once, so every instance already has script enabled, both
 * clients set and the bridge attached before any load call.
 */
@Keep
class BluPartialWebView(context: Context, attrs: AttributeSet? = null) : BluBaseWebView(context, attrs) {

    /**
     * These hold the values from the most recent load call. username stores the checkPhoneNumber
     * result, not the raw argument. lang starts as id, but either load method overwrites it,
     * possibly with null.
     */
    private var companyCode: String? = null
    private var deviceId: String? = null
    private var username: String? = null
    private var lang: String? = "id"
    /**
     * A single instance is shared by both load methods and by repeated loads.
     */
    private val softTokenUtils = SoftTokenUtils()

    /**
     * Stays null until setListener is called. Every callback uses a safe call, so events before
     * then are silently dropped.
     */
    private var listener: BluPartialWebViewListener? = null

    init {
        initializeWebView()
    }

    private fun initializeWebView() {
        // Script must be enabled or the page could not call the AppJsHandler bridge. The cache
        // path is only set when the context has a cache directory.
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            context.cacheDir?.absolutePath?.let { cacheDir ->
                setAppCachePath(cacheDir)
            }
            setAppCacheEnabled(true)
        }

        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Forwards the raw WebView progress value, 0 to 100, unchanged.
                listener?.bluWebViewLoading(newProgress)
            }
        }

        webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                listener?.bluWebViewDidStartNavigation()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                listener?.bluWebViewDidFinishNavigation()
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // On API 23 and up, the WebResourceRequest overload below reports errors. Its
                // super call can forward main-frame errors to this older overload, so returning
                // here keeps the same failure from being reported twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return
                val throwable = Throwable("$errorCode - $description")
                listener?.bluLog(BluLogType.ERROR, "Fail to load webview", throwable)
                listener?.bluFailedLoadWebView(throwable)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                // A null request gives an empty path and a null url, so it is reported like any
                // other failure. A null errorResponse yields the message null - null.
                val path = request?.url?.path ?: ""
                val url = request?.url?.toString()
                // HTTP errors from the two consumer endpoints and from the Firebase installations
                // URL are ignored, and every other one fails the load. For example, a 404 on
                // /consumers/balance is dropped, while a 404 with reason Not Found on any other
                // path is logged and reported as 404 - Not Found.
                if (path != "/consumers/balance" && path != "/consumers/partner/get-name" &&
                    url != "https://firebaseinstallations.googleapis.com/v1/projects/YOUR_FIREBASE_PROJECT_ID/installations"
                ) {
                    val throwable = Throwable("${errorResponse?.statusCode} - ${errorResponse?.reasonPhrase}")
                    listener?.bluLog(BluLogType.ERROR, "Fail to load webview", throwable)
                    listener?.bluFailedLoadWebView(throwable)
                }
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                val throwable = Throwable("${error?.errorCode} - ${error?.description}")
                listener?.bluLog(BluLogType.ERROR, "Fail to load webview", throwable)
                listener?.bluFailedLoadWebView(throwable)
            }

            // The page's script handler hands out the MFA token and signatures, so the view stays on the blu host.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                Uri.parse(url.orEmpty()).host != Uri.parse(BraviNor.bluBaseUrl).host
        }

        // Exposes the inner class to page script under the name AppJsHandler. Only its methods
        // marked JavascriptInterface are callable from script.
        addJavascriptInterface(PartialJavaScriptInterface(), "AppJsHandler")
    }

    /**
     * WebView calls these methods on its own bridge thread, not the main thread. That is why the
     * open methods post to the main looper and why signMessage may block.
     */
    inner class PartialJavaScriptInterface {

        /**
         * Returns the MFA token.
         */
        @JavascriptInterface
        fun getMfa(): String {
            return BraviNor.mfaToken
        }

        @JavascriptInterface
        fun openAuthWebView() {
            // Page calls map to listener callbacks: openAuthWebView to bluIsNeedOpenAuth,
            // openTopUpWebView to bluIsNeedOpenTopUp, and openMainWebView to bluOpenMainWebView.
            openBluBalance()
        }

        @JavascriptInterface
        fun openTopUpWebView() {
            openTopUpInfo()
        }

        @JavascriptInterface
        fun openMainWebView() {
            openLinkage()
        }

        @JavascriptInterface
        fun signMessage(message: String) = runBlocking {
            val signature = try {
                BraviNor.generateDigitalSignature(message)
            } catch (t: Throwable) {
                // A failed signature is logged, then replaced by an empty string, so the page
                // still receives JSON with an empty signature field.
                listener?.bluLog(BluLogType.ERROR, null, t)
                "".apply {
                    Log.e("BraviNorLog", "Logging sign message exception: ${t.message}")
                }
            }

            val obj = JSONObject().apply {
                put("stringToSign", message)
                put("signature", signature)
            }

            return@runBlocking obj.toString()
        }

        @JavascriptInterface
        fun bluFailedLoadWebView(error: String?, message: String?) {
            // A null error becomes the text null through toString, so the Throwable always carries
            // a message string.
            listener?.bluLog(BluLogType.ERROR, message, Throwable(error.toString()))
            listener?.bluFailedLoadWebView(Throwable(error.toString()))
        }

        @JavascriptInterface
        fun bluLog(level: String, message: String?, error: String?) {
            // valueOf accepts only the exact constant name of a BluLogType. Any other level string
            // throws IllegalArgumentException before the listener is called.
            listener?.bluLog(BluLogType.valueOf(level), message, Throwable(error.toString()))
        }
    }

    private fun openBluBalance() {
        // A new Handler on the context's main looper is made per call, so the listener runs later
        // on the main thread instead of the bridge thread.
        Handler(context.mainLooper).post { listener?.bluIsNeedOpenAuth() }
    }

    private fun openLinkage() {
        Handler(context.mainLooper).post { listener?.bluOpenMainWebView() }
    }

    private fun openTopUpInfo() {
        Handler(context.mainLooper).post { listener?.bluIsNeedOpenTopUp() }
    }

    /**
     * Stores the identity values, then waits on the main thread for the initializeSoftTokenAsync
     * result before finishing the show-simple-balance URL, so nothing loads until that result
     * arrives. Each styling option is passed with a flag that is true only when its value is
     * non-blank.
     */
    fun loadSimpleBalance(companyCode: String, username: String, deviceId: String,
                          lang: String?, oauthToken: String?, backgroundColor: String?, fontColor: String?,
                          fontFamily: String?, fontSize: String?, fontStyle: String?,
                          fontWeight: String?, textAlign: String?, textOverflow: String?,
                          withCurrency: Boolean?, errorMessage: String?) {
        val phoneNumber = checkPhoneNumber(username)
        this.companyCode = companyCode
        this.username = phoneNumber
        this.deviceId = deviceId
        this.lang = lang

        // Each call creates its own main-thread scope, so overlapping calls each await and load
        // independently. Whichever reaches loadUrl last decides the page shown.
        CoroutineScope(Dispatchers.Main).launch {
            val unboundTokenDeferred = try {
                // If starting the request throws, the error is logged and a String is produced
                // instead of a Deferred, which the safe cast below turns into null.
                softTokenUtils.initializeSoftTokenAsync(context, companyCode, phoneNumber, listener, false)
            } catch (t: Throwable) {
                listener?.bluLog(BluLogType.ERROR, null, t)
                "".apply {
                    Log.e("BraviNorLog", "Logging sign message exception: ${t.message}")
                }
            }

            // appendPath adds show-simple-balance under whatever path the base URL already has.
            // The await inside this block suspends the main thread without blocking it.
            val url = Uri.parse(BraviNor.bluBaseUrl).buildUpon().apply {
                appendPath("show-simple-balance")
                appendQueryParameter("companyCode", companyCode)
                appendQueryParameter("username", phoneNumber)
                appendQueryParameter("deviceId", deviceId)
                // Falls back to false when the soft token request could not be started
                val hasUnboundToken = (unboundTokenDeferred as? Deferred<Boolean>)?.await() ?: false
                appendQueryParameter("hasUnboundToken", if (hasUnboundToken) "true" else "false")
                appendQueryParameter("lang", lang)
                appendQueryParameter("useSoftToken", "true")
                appendQueryParameter("sdkVersion", "78")
                appendOptionalQueryParam("oauthToken", oauthToken, !oauthToken.isNullOrBlank())
                appendOptionalQueryParam("backgroundColor", backgroundColor, !backgroundColor.isNullOrBlank())
                appendOptionalQueryParam("fontColor", fontColor, !fontColor.isNullOrBlank())
                appendOptionalQueryParam("fontFamily", fontFamily, !fontFamily.isNullOrBlank())
                appendOptionalQueryParam("fontSize", fontSize, !fontSize.isNullOrBlank())
                appendOptionalQueryParam("fontStyle", fontStyle, !fontStyle.isNullOrBlank())
                appendOptionalQueryParam("fontWeight", fontWeight, !fontWeight.isNullOrBlank())
                appendOptionalQueryParam("textAlign", textAlign, !textAlign.isNullOrBlank())
                appendOptionalQueryParam("textOverflow", textOverflow, !textOverflow.isNullOrBlank())
                // Unlike the string options, withCurrency is gated on being non-null, so an
                // explicit false still counts as present.
                appendOptionalQueryParam("withCurrency", withCurrency.toString(), withCurrency != null)
                appendOptionalQueryParam("errorMessage", errorMessage, !errorMessage.isNullOrBlank())
            }.toString()

            // Runs on the main dispatcher, since WebView methods must be called from the UI
            // thread.
            loadUrl(url)
        }
    }

    /**
     * Same flow as loadSimpleBalance, but for the user-info page. It has no styling, token or SDK
     * parameters, and lang is the last parameter appended.
     */
    fun loadUserInfoUrl(companyCode: String, username: String, deviceId: String, lang: String?) {
        val phoneNumber = checkPhoneNumber(username)
        this.companyCode = companyCode
        this.username = phoneNumber
        this.deviceId = deviceId
        this.lang = lang

        CoroutineScope(Dispatchers.Main).launch {
            val unboundTokenDeferred = try {
                softTokenUtils.initializeSoftTokenAsync(context, companyCode, phoneNumber, listener, false)
            } catch (t: Throwable) {
                listener?.bluLog(BluLogType.ERROR, null, t)
                "".apply {
                    Log.e("BraviNorLog","Logging sign message exception: ${t.message}")
                }
            }

            val url = Uri.parse(BraviNor.bluBaseUrl).buildUpon().apply {
                appendPath("user-info")
                appendQueryParameter("companyCode", companyCode)
                appendQueryParameter("username", phoneNumber)
                appendQueryParameter("deviceId", deviceId)
                // Falls back to false when the soft token request could not be started
                val hasUnboundToken = (unboundTokenDeferred as? Deferred<Boolean>)?.await() ?: false
                appendQueryParameter("hasUnboundToken", if (hasUnboundToken) "true" else "false")
                appendQueryParameter("lang", lang)
            }.toString()

            loadUrl(url)
        }
    }

    /**
     * Replaces any earlier listener. The clients and bridge read the field at each event, so the
     * new listener receives everything from then on.
     */
    fun setListener(listener: BluPartialWebViewListener) {
        this.listener = listener
    }

    @Keep
    interface BluPartialWebViewListener : BluBaseWebViewListener {
        fun bluIsNeedLinkage() {}

        /**
         * Called when the page asks to open the auth web view.
         */
        fun bluIsNeedOpenAuth()

        /**
         * Called when the page asks to open the top up web view.
         */
        fun bluIsNeedOpenTopUp()

        /**
         * Called when Web View has started the navigation of new page
         */
        fun bluWebViewDidStartNavigation() {}

        /**
         * Called when Web View is loading the page.
         */
        fun bluWebViewLoading(progress: Int) {}

        /**
         * Called when Web View has finished the navigation to new page.
         */
        fun bluWebViewDidFinishNavigation() {}

        /**
         * Called when there is an error while loading Web Page
         */
        fun bluFailedLoadWebView(error: Throwable?) {}

        /**
         * Called when the page asks to open the main web view.
         */
        fun bluOpenMainWebView()
    }
}
