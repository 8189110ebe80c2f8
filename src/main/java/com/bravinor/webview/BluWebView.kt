/*
 * Loads BraviNor web pages into an Android WebView and connects them to the host app in both
 * directions. Each public open* method normalizes the username with checkPhoneNumber and, for most
 * flows, initializes the soft token through SoftTokenUtils. It then loads a URL built on
 * BraviNor.bluBaseUrl with query parameters. After that, the WebViewClient decides which
 * navigations stay in the view and which go to other apps or become listener events, and the
 * WebChromeClient passes permission, progress and file-chooser requests to
 * internalWebViewListener. The page calls back through AndroidJavascriptInterface, and results
 * reach the host through IBluWebViewListener. Location state (manager, listener, provider fallback
 * flags and counters) is kept in fields between initLocationManager and onPause.
 */
package com.bravinor.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import com.oblebex.blu.token.instance.ModTokenInstance
import com.bravinor.BraviNor
import com.bravinor.log.BluLogType
import com.bravinor.util.SoftTokenUtils
import com.newrelic.agent.android.instrumentation.Instrumented
import app.uri.BluLogConfig
import app.uri.appendOptionalQueryParam
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * WebView subclass that the host drives through the open* methods and setListener. It configures
 * itself in the init block, so the constructor alone yields a view with its clients and JavaScript
 * bridge installed.
 */
@Keep
class BluWebView(
    context: Context,
    attrs: AttributeSet? = null,
) : BluBaseWebView(context, attrs) {

    /**
     * Target that handleUrl compares navigations against to raise onPaymentCompleted;
     * openBluPayment and loadBluPaymentUrl overwrite it.
     */
    private var thankYouPageUrl: String? = THANK_YOU_URL_DEFAULT

    /**
     * Target that handleUrl compares navigations against to raise onQrisCompleted; each QRIS load
     * overwrites it, and the overload without a homepage sets it back to HOMEPAGE_URL_DEFAULT.
     */
    private var homepageUrl: String? = HOMEPAGE_URL_DEFAULT

    /**
     * Start time in epoch milliseconds, written by onPageStarted and read by onPageFinished to log
     * elapsed time.
     */
    private var executionTime: Long = 0

    /**
     * Created once by initLocationManager and reused afterwards; disposeLocationManager
     * unregisters it but keeps the object.
     */
    private var locationListener: LocationListener? = null

    private var locationManager: LocationManager? = null

    /**
     * When true, the next getLocationProvider pass picks any listed provider instead of asking for
     * the best match; that pass clears it.
     */
    private var isGetAnyProvider: Boolean = false

    /**
     * Counts provider lookups across calls and is never reset here; onProviderDisabled compares it
     * to maxLocationAttempt.
     */
    private var locationAttempt: Int = 0
    /**
     * Starts true and becomes false after the first failed coarse lookup; it stays false for later
     * calls, so later lookups also include disabled providers.
     */
    private var enabledOnly: Boolean = true

    /**
     * Providers that the any-provider branch of getLocationProvider skips.
     */
    private var disabledProvider: Array<String> = emptyArray()

    /**
     * Bound on re-requests after a provider is disabled; the any-provider branch replaces it with
     * the number of providers found.
     */
    private var maxLocationAttempt: Int = 5

    /**
     * Origin and callback of the latest geolocation prompt, held until onGeoLocationAllowed or
     * onGeoLocationDenied answers it; a newer prompt replaces both.
     */
    private var geoLocationOrigin: String? = null
    private var geoLocationPermissionCallback: GeolocationPermissions.Callback? = null

    private var softTokenUtils: SoftTokenUtils = SoftTokenUtils()

    /**
     * Copies of the latest openBluPayment arguments, with the username already normalized by
     * checkPhoneNumber, readable by other code in the module.
     */
    internal var iap_companyCode: String = ""
    internal var iap_username: String = ""
    internal var iap_deviceId: String = ""
    internal var iap_virtualAccountNumber: String = ""
    internal var iap_partnerReferenceNumber: String = ""
    internal var iap_amount: String = ""
    internal var iap_customerAdminFee: String = ""
    internal var iap_billDescription: String = ""
    internal var iap_thankYouPageUrl: String = ""
    internal var iap_lang: String? = "id"

    /**
     * Runs before the listener property below is initialized. This causes no problem because the
     * installed clients read listener only when a callback fires.
     */
    init {
        initializeWebView(context, attrs)
    }

    internal var listener: IBluWebViewListener? = null

    /**
     * Outbound events to the host. Every method except onClose has an empty default body, so an
     * implementer must supply only onClose.
     */
    @Keep
    interface IBluWebViewListener : BluBaseWebViewListener {
        fun bluIsNeedReloadPartialView() {}
        fun bluIsNeedLinkage() {}
        fun bluIsNeedSetDevicePasscode() {}
        fun bluGenerateSignatureFailed() {}
        fun bluFailedLoadWebView(error: Throwable?) {}
        fun bluWebViewLoading(progress: Int) {}
        fun bluWebViewDidStartNavigation() {}
        fun bluWebViewDidFinishNavigation() {}
        fun onClose()
        fun onLinkageFailed() {}
        fun onPaymentCompleted() {}
        fun onQrisCompleted() {}
    }

    companion object {
        private const val HOMEPAGE_URL_DEFAULT: String = "https://www.sample-wallet.example/home"

        private const val WHATSAPP_URL : String = "https://api.whatsapp.com/send"

        private const val THANK_YOU_URL_DEFAULT: String = "https://www.sample-wallet.example/thank-you"
    }

    /**
     * Receives requests that need activity-level work: permissions, file picking, contacts,
     * camera, sharing and screenshot blocking. It is set only through setInternalWebViewListener.
     */
    private var internalWebViewListener: BluInternalWebViewListener? = null

    private fun compareUrl(url1: Uri?, url2: Uri?): Boolean {
        if (url1 != null && url2 != null) {
            if (url1.scheme != url2.scheme) return false
            if (url1.host != url2.host) return false
            if (url1.pathSegments.size != url2.pathSegments.size) return false

            for (i in 0 until url1.pathSegments.size) {
                if (url1.pathSegments[i] != url2.pathSegments[i]) return false
            }
            return true
        }

        return false
    }

    /**
     * Stops location updates if a listener exists and drops the manager; initLocationManager
     * fetches a new one.
     */
    private fun disposeLocationManager() {
        locationListener?.let {
            locationManager?.removeUpdates(it)
        }
        locationManager = null
    }

    /**
     * Returns a provider name and never returns null, because the loop only ends once a branch
     * sets provider and the any-provider branch falls back to PASSIVE_PROVIDER. From fresh state
     * with fine accuracy and no matches, the loop runs four passes: fine, coarse with enabled
     * only, coarse including disabled, then any provider. This adds 4 to locationAttempt and
     * leaves enabledOnly false.
     */
    private fun getLocationProvider(
        locationManager: LocationManager,
        needFineAccuracy: Boolean
    ): String {
        var provider: String? = null
        val c = Criteria()
        // The Criteria object is local, but the fallback flags are fields, so a later call
        // continues where the previous one left off.
        c.powerRequirement = Criteria.POWER_HIGH
        c.accuracy = if (needFineAccuracy) Criteria.ACCURACY_FINE else Criteria.ACCURACY_COARSE

        // Falls back from fine to coarse accuracy, then to disabled providers, then to any remaining provider
        while (provider == null) {
            when {
                isGetAnyProvider -> {
                    val providers = locationManager.getProviders(c, enabledOnly)
                    // For example, three listed providers set the re-request bound to 3.
                    maxLocationAttempt = providers.size
                    locationAttempt++
                    provider = providers.minus(disabledProvider.toSet()).firstOrNull() ?: LocationManager.PASSIVE_PROVIDER
                    isGetAnyProvider = false
                }

                c.accuracy == Criteria.ACCURACY_FINE -> {
                    locationAttempt++
                    provider = locationManager.getBestProvider(c, enabledOnly)
                    // Switches accuracy after one fine attempt, so a null result makes the next
                    // pass go to the coarse branch.
                    c.accuracy = Criteria.ACCURACY_COARSE
                }

                c.accuracy == Criteria.ACCURACY_COARSE -> {
                    locationAttempt++
                    provider = locationManager.getBestProvider(c, enabledOnly)
                    // The first coarse failure widens the search to disabled providers, and the
                    // second enables the any-provider branch; accuracy stays coarse, so this
                    // branch is reached again in between.
                    if (!enabledOnly) {
                        isGetAnyProvider = true
                    } else {
                        enabledOnly = false
                    }
                }
            }
        }

        return provider
    }

    private fun initializeWebView(context: Context, attrs: AttributeSet?) {
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Lets page audio and video start without a user tap.
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = true
            context.cacheDir?.absolutePath?.let { setAppCachePath(it) }
            setAppCacheEnabled(true)
        }

        // Exposes the inner class to page scripts as window.AppJsHandler; only its
        // @JavascriptInterface methods can be called from JavaScript.
        addJavascriptInterface(AndroidJavascriptInterface(), "AppJsHandler")

        webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?, callback: GeolocationPermissions.Callback?
            ) {
                // Stores the pair instead of answering it, so the page waits until the host has
                // checked runtime permission and calls onGeoLocationAllowed or
                // onGeoLocationDenied.
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                geoLocationOrigin = origin
                geoLocationPermissionCallback = callback
                internalWebViewListener?.checkForLocationPermission()
            }

            // Does not grant here; a grant happens only when the host later calls
            // onPermissionsRequestedAllowed with this request.
            override fun onPermissionRequest(request: PermissionRequest?) {
                BluLogConfig.d("On permission request: ${request?.resources?.joinToString(", ")}")
                internalWebViewListener?.checkForOtherPermissions(request)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                listener?.bluWebViewLoading(newProgress)
            }

            // The chooser intent is checked only to see that one can be built; picking is
            // delegated to getFileFromGallery, which receives filePathCallback to deliver the
            // result. The method returns false only when ActivityNotFoundException is caught and
            // true in every other case.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                if (fileChooserParams?.createIntent() != null) {
                    try {
                        internalWebViewListener?.getFileFromGallery(filePathCallback)
                    } catch (e: ActivityNotFoundException) {
                        BluLogConfig.d(e.stackTraceToString())
                        Toast.makeText(context, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
                        return false
                    }
                }
                return true
            }
        }
        webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL; returning false lets it load.
            // Checks run in order, so the wa.me host wins over every scheme rule and the fixed URL
            // matches come before the base-host check.
            private fun handleUrl(url: Uri): Boolean {
                BluLogConfig.d("Logging request url: $url")
                val stringUrl = url.toString()
                // Parsed on every call so that the latest values of the thank-you and homepage
                // fields set by the load methods are used.
                val linkThankYouPage: Uri = Uri.parse(thankYouPageUrl)
                val linkHomepage: Uri = Uri.parse(homepageUrl)
                // Any URL with this host goes to a plain VIEW intent with no package set, whatever
                // its scheme.
                if (url.host == "wa.me") {
                    val openAppIntent = Intent(Intent.ACTION_VIEW)
                    openAppIntent.setData(url)
                    context.startActivity(openAppIntent)
                } else {
                    when {
                        url.scheme == "tel" -> {
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(stringUrl))
                            context.startActivity(intent)
                        }

                        url.scheme == "mailto" -> {
                            sendEmail(Uri.parse(stringUrl))
                        }

                        url.scheme == "whatsapp" -> {
                            sendWhatsapp(Uri.parse(stringUrl))
                        }

                        // Matches on scheme, host and path only, so a WHATSAPP_URL link with any
                        // query is handed over with its query intact.
                        compareUrl(Uri.parse(WHATSAPP_URL), url) -> {
                            sendWhatsapp(Uri.parse(stringUrl))
                        }

                        // These two matches only notify the listener; the page itself is not
                        // loaded, because the method returns true below.
                        compareUrl(linkThankYouPage, url) -> {
                            listener?.onPaymentCompleted()
                        }

                        compareUrl(linkHomepage, url) -> {
                            listener?.onQrisCompleted()
                        }

                        else -> {
                            // Pages on the same host as BraviNor.bluBaseUrl stay in the WebView;
                            // any other host is offered to an external app, and a missing handler
                            // is only logged.
                            if (url.host == Uri.parse(BraviNor.bluBaseUrl).host) return false
                            try {
                                context.startActivity(Intent(Intent.ACTION_VIEW, url))
                            } catch (e: ActivityNotFoundException) {
                                BluLogConfig.d(e.stackTraceToString())
                            }
                        }
                    }
                }
                return true
            }

            // Logs elapsed time only when the view reports progress 100. For example, a start at
            // 1000 and a finish at 1850 logs 850 ms.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                listener?.bluWebViewDidFinishNavigation()
                if (view?.progress == 100) {
                    val endTime = System.currentTimeMillis()
                    Log.i("BraviNorLog", "Finished $url at $endTime")
                    Log.i("BraviNorLog", "Execution time: ${endTime - executionTime} ms")
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                listener?.bluWebViewDidStartNavigation()
                // Overwritten on every page start, including redirects, so the logged time
                // measures from the most recent start.
                executionTime = System.currentTimeMillis()
                Log.i("BraviNorLog", "Started $url at $executionTime")
            }

            // Older error callback, kept for platform versions that still call it; all three error
            // handlers build a "code - description" Throwable, log it, then report it.
            override fun onReceivedError(
                view: WebView?, errorCode: Int, description: String?, failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                val throwable = Throwable(
                    message = "$errorCode - $description"
                )
                listener?.bluLog(BluLogType.ERROR, "Fail to load webview", throwable)
                listener?.bluFailedLoadWebView(throwable)
            }

            // WebView calls this for HTTP error responses on any resource, not only the main page.
            // A 404 with reason Not Found yields the message "404 - Not Found".
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                val throwable = Throwable(
                    message = "${errorResponse?.statusCode} - ${errorResponse?.reasonPhrase}"
                )
                listener?.bluLog(BluLogType.ERROR, "Fail to load webview", throwable)
                listener?.bluFailedLoadWebView(throwable)
            }

            // Older overload; both overloads pass the URL to handleUrl, and a null argument leaves
            // loading to the WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    return handleUrl(Uri.parse(it))
                }
                return false
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                request?.let {
                    return handleUrl(it.url)
                }
                return false
            }

            // Called on API 23 and above instead of the older overload.
            @RequiresApi(23)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                val throwable = Throwable(
                    message = "${error?.errorCode} - ${error?.description}"
                )
                listener?.bluLog(BluLogType.ERROR, "Fail to load webview", throwable)
                listener?.bluFailedLoadWebView(throwable)
            }
        }
    }

    /**
     * Inner class so its methods can reach this view's listeners, context and helpers. WebView
     * calls these methods on its own background thread, not the main thread.
     */
    @Instrumented
    inner class AndroidJavascriptInterface {

        /**
         * Returns BraviNor.mfaToken to the page as it is.
         */
        @JavascriptInterface
        fun getMfa(): String {
            return BraviNor.mfaToken
        }

        @JavascriptInterface
        fun storeMfa(token: String, expTime: String) {
            BraviNor.storeMfaToken(token, expTime)
        }

        @JavascriptInterface
        fun chooseContact() {
            internalWebViewListener?.openContactActivity()
        }

        @JavascriptInterface
        fun copyText(text: String) {
            internalWebViewListener?.copyTextToClipboard(text)
        }

        /**
         * runBlocking blocks the bridge thread until the suspend call finishes, so the page gets a
         * string back synchronously; checkProvisioning, removeProvisioning, checkOldToken,
         * signMessage and getPaymentSignature work the same way.
         */
        @JavascriptInterface
        fun getResponseOnly(): String = runBlocking { loadResponseOnly(this@BluWebView) }

        @JavascriptInterface
        fun checkProvisioning(): String = runBlocking { loadProvisioning(this@BluWebView) }

        /**
         * Runs three steps in this order: set the address, then the second address with its key,
         * then provisioning with the access token and channel. The outcome is returned as a JSON
         * string shaped like {"isSuccess":true,"detail":...}.
         */
        @JavascriptInterface
        @Throws(JSONException::class)
        fun initProvisioning(accessToken: String, channelId: String,
            address: String, addressY: String, sthkY: String): String {
            ModTokenInstance.initAddress(address)
            ModTokenInstance.initAddressAndHashKey(addressY, sthkY)
            val initResult = BraviNor.initProvisioning(accessToken, channelId)
            return JSONObject().apply {
                put("isSuccess", initResult.isSuccess)
                put("detail", initResult.detail)
            }.toString()
        }

        @JavascriptInterface
        fun removeProvisioning(): String = runBlocking { removeProvisioningData(this@BluWebView) }

        @JavascriptInterface
        fun makeVideoCall(sessionId: String, agent: String) {
            BluLogConfig.d("CallBlu web make vc: $agent/$sessionId")
            internalWebViewListener?.makeVideoCall(sessionId, agent)
        }

        /**
         * Opens the URL in whichever app resolves the VIEW intent; no package is set.
         */
        @JavascriptInterface
        fun openBluApp(url: String) {
            Log.d("blu", "open blu: $url")
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                ).also { context.startActivity(it) }
        }

        /**
         * Limits the VIEW intent to the given package and tells the page, through an onOpenBrowser
         * event, whether the launch succeeded: isInstalled is true after startActivity returns and
         * false on ActivityNotFoundException.
         */
        @JavascriptInterface
        fun openBrowser(packageName: String, url: String) {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            ).also { intent ->
                intent.setPackage(packageName)
                try {
                    context.startActivity(intent)
                    dispatchOpenBrowserEvent(true)
                } catch (exception: ActivityNotFoundException) {
                    BluLogConfig.d("$packageName is not found")
                    dispatchOpenBrowserEvent(false)
                }
            }
        }

        @JavascriptInterface
        fun shareText(message: String) {
            internalWebViewListener?.shareText(message)
        }

        @JavascriptInterface
        @Throws(IOException::class)
        fun shareImage(imageData: String, fileName: String?) {
            // A null file name becomes "image.jpeg".
            internalWebViewListener?.shareImage(imageData, fileName ?: "image.jpeg")
        }

        @JavascriptInterface
        fun closeBluWebView() {
            listener?.onClose()
        }

        /**
         * Removes the stored token with a reason string, then asks the host to reload the partial
         * view; the reload happens only when a listener is set.
         */
        @JavascriptInterface
        fun clearUnboundToken() {
            BraviNor.removeToken(listener,"javascript function clearUnboundToken ")
            listener?.bluIsNeedReloadPartialView()
        }

        /**
         * Fixed string, separate from the sdkVersion value "78" that the load methods send as a
         * query parameter.
         */
        @JavascriptInterface
        fun getSdkVersion(): String {
            return "2.2.0-nr"
        }

        @JavascriptInterface
        fun didSoftTokenFailed() {
            listener?.onLinkageFailed()
        }

        @JavascriptInterface
        fun signMessage(message: String): String {
            return runBlocking { buildSignedMessage(message) }
        }

        /**
         * The page's blobValue argument is passed on as the headers parameter.
         */
        @JavascriptInterface
        fun openFile(method: String, url: String, blobValue: String?, fileName: String) {
            internalWebViewListener?.openFile(
                method = method,
                url = url,
                headers = blobValue,
                fileName = fileName,
            )
        }

        /**
         * A null code becomes the text "null"; the log entry and the failure callback each get
         * their own Throwable with the same message.
         */
        @JavascriptInterface
        fun bluFailedLoadWebView(code: String?, message: String?) {
            listener?.bluLog(BluLogType.ERROR, message, Throwable(code.toString()))
            listener?.bluFailedLoadWebView(Throwable(code.toString()))
        }

        @JavascriptInterface
        fun enablePreventScreenshot(isPrevent: Boolean) {
            internalWebViewListener?.preventScreenshot(isPrevent)
        }

        @JavascriptInterface
        fun openCamera(document: String, lang: String) {
            internalWebViewListener?.openCamera(document, lang)
        }

        @JavascriptInterface
        fun reloadBluPartialView() {
            listener?.bluIsNeedReloadPartialView()
        }

        /**
         * level must match a BluLogType constant name exactly; any other value makes valueOf throw
         * IllegalArgumentException. A null throwable string becomes Throwable("null").
         */
        @JavascriptInterface
        fun bluLog(level: String, message: String?, throwable: String?) {
            listener?.bluLog(
                type = BluLogType.valueOf(level),
                message = message,
                error = Throwable(throwable.toString())
            )
        }

        @JavascriptInterface
        fun reportLatestStatus(statusCode: Int, responseBody: String) {
            internalWebViewListener?.reportLatestStatus(statusCode, responseBody)
        }

        @JavascriptInterface
        fun checkOldToken(): String = runBlocking { loadOldToken() }

        /**
         * Reports only the GPS provider; network location being on does not count.
         */
        @JavascriptInterface
        fun checkGpsEnabled(): Boolean = isGpsEnabled()

        /**
         * Starts the configured scanner with a listener bound to this view; if
         * BraviNor.qrScannerAdapter is null, it only logs.
         */
        @JavascriptInterface
        fun openQrisScanner(optionsData: String) {
            BraviNor.qrScannerAdapter?.startScanning(
                context,
                optionsData,
                OpenQrisScannerListener(this@BluWebView),
                false,
            ) ?: Log.i("BraviNorLog", "QR Scanner is not configured yet")
        }

        @JavascriptInterface
        fun getPaymentSignature(timestamp: String): String {
            return runBlocking { buildPaymentSignature(this@BluWebView, timestamp) }
        }

        /**
         * destination is put into the string without encoding, while origin goes through
         * Uri.Builder, which encodes it; for example, 1.2,3.4 becomes origin=1.2%2C3.4. A null or
         * blank origin is left out, and nothing is launched when no activity can handle the
         * intent.
         */
        @JavascriptInterface
        fun openMap(destination: String, currentLocation: String?) {
            var uri: Uri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$destination")

            if (!(currentLocation.isNullOrBlank())) {
                uri = uri.buildUpon().appendQueryParameter("origin", currentLocation).build()
            }

            val mapIntent: Intent = Intent(Intent.ACTION_VIEW, uri)
            if (mapIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(mapIntent)
            }
        }

        /**
         * Not annotated, so page scripts cannot call it. It builds a script that dispatches the
         * onOpenBrowser CustomEvent on window and launches the send on Main, because openBrowser
         * runs on the bridge thread and the WebView must be used from the main thread.
         */
        fun dispatchOpenBrowserEvent(isInstalled: Boolean) {
            val customEvent = "var event = new CustomEvent('onOpenBrowser',{ detail: {isInstalled: $isInstalled}});" + "window.dispatchEvent(event);"

            CoroutineScope(Dispatchers.Main).launch {
                sendEventForOpenBrowser(
                    this@BluWebView, customEvent
                )
            }
        }
    }

    /**
     * True only for an exact match of this package name; the load methods use the result to set
     * the flag parameter.
     */
    internal fun isInternalApp(packageName: String): Boolean {
        return (packageName == "com.example.partnerapp")
    }

    /**
     * Fetches its own LocationManager each time instead of using the locationManager field.
     */
    private fun isGpsEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Soft-token setup and URL building share one try block, so if initialization throws, the
     * show-balance page is not loaded and only a log line is written.
     */
    private fun loadBluBalance(
        companyCode: String,
        username: String,
        deviceId: String,
        lang: String?,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val phoneNumber: String = checkPhoneNumber(username)

            try {
                softTokenUtils.initializeSoftToken(context, companyCode, phoneNumber, listener)

                val uri =
                    Uri.parse(BraviNor.bluBaseUrl).buildUpon().appendPath("show-balance")
                        .appendQueryParameter("companyCode", companyCode)
                        .appendQueryParameter("username", phoneNumber)
                        .appendQueryParameter("deviceId", deviceId)
                        .appendQueryParameter("lang", lang)
                        .appendQueryParameter("useSoftToken", "true")
                        .appendQueryParameter("sdkVersion", "78")
                        .appendOptionalQueryParam("flag", "1", this@BluWebView.isInternalApp(this@BluWebView.context.packageName))
                loadUrl(uri.toString())

            } catch (e: Throwable) {
                Log.e("BraviNorLog", "Logging load balance web view exception: ${e.message}")
            }
        }
    }

    /**
     * Unlike the balance flow, a soft-token failure is only logged, and the favorite biller page
     * still loads.
     */
    private fun loadBluBiller(
        companyCode: String,
        username: String,
        deviceId: String,
        partnerReferenceNumber: String?,
        billerType: String,
        lang: String?,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val phoneNumber: String = checkPhoneNumber(username)

            try {
                softTokenUtils.initializeSoftToken(context, companyCode, phoneNumber, listener)
            } catch (e: Throwable) {
                Log.e("BraviNorLog", "Logging initialize Soft Token exception: ${e.message}")
            }
            try {
                val uri =
                    Uri.parse(BraviNor.bluBaseUrl).buildUpon().appendPath("payment-purchase")
                        .appendPath("favorite")
                        .appendQueryParameter("companyCode", companyCode)
                        .appendQueryParameter("username", phoneNumber)
                        .appendQueryParameter("deviceId", deviceId)
                        .appendQueryParameter("lang", lang)
                        .appendQueryParameter("billerType", billerType)
                        .appendQueryParameter("partnerReferenceNumber", partnerReferenceNumber)
                        .appendQueryParameter("useSoftToken", "true")
                        .appendQueryParameter("sdkVersion", "78")
                        .appendOptionalQueryParam("flag", "1", this@BluWebView.isInternalApp(this@BluWebView.context.packageName))
                loadUrl(uri.toString())
            } catch (e: Throwable) {
                Log.e("BraviNorLog", "Logging load biller web view exception: ${e.message}")
            }
        }
    }

    /**
     * Initializes the soft token with mustProvisioned = false, so linkage can run before
     * provisioning. It builds the URL with the top-level loadBluLinkageUrl on the Default
     * dispatcher and loads it back on Main. Any failure calls onLinkageFailed and logs the error.
     */
    private fun loadBluLinkageUrl(
        companyCode: String,
        username: String,
        deviceId: String,
        challengeId: String,
        email: String?,
        homepageUrl: String?,
        tncConsents: String?,
        partnerLinkageId: String?,
        lang: String?,
        oauthToken: String?,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val phoneNumber: String = checkPhoneNumber(username)
                softTokenUtils.initializeSoftToken(
                    context, companyCode, phoneNumber, listener, mustProvisioned = false
                )
                listener?.bluLog(BluLogType.INFO, "Soft Token Initalized", null)

                val builder: Uri = withContext(Dispatchers.Default) {
                    loadBluLinkageUrl(
                        this@BluWebView, companyCode, phoneNumber, deviceId, challengeId, lang.orEmpty(),
                        email.orEmpty(), oauthToken.orEmpty(), homepageUrl, tncConsents, partnerLinkageId,
                    ).build()
                }

                loadUrl(builder.toString())
            } catch (e: Throwable) {
                Log.e("BraviNorLog", "Logging linkage web view exception: ${e.message}")
                listener?.onLinkageFailed()
                listener?.bluLog(BluLogType.ERROR, null, e)
            }
        }
    }

    /**
     * Loads the payment-verification page only after initializeSoftToken reports the account as
     * linked. If it is not linked or initialization throws, nothing loads and no listener event
     * fires. A failure while building the URL calls onPaymentCompleted.
     */
    private fun loadBluPaymentUrl(
        companyCode: String,
        username: String,
        deviceId: String,
        virtualAccountNumber: String,
        partnerReferenceNumber: String,
        amount: String,
        customerAdminFee: String,
        billDescription: String,
        thankYouPageUrl: String,
        lang: String?,
        oauthToken: String?,
        subCompanyCode: String?,
    ) {
        this.thankYouPageUrl = thankYouPageUrl
        CoroutineScope(Dispatchers.Main).launch {
            val phoneNumber: String = checkPhoneNumber(username)
            // The timestamp is taken before soft-token initialization, so it records the time the
            // launch began.
            val timestampInSeconds: String = getTimestampSeconds()

            try {
                val result =
                    softTokenUtils.initializeSoftToken(context, companyCode, phoneNumber, listener)
                if (!result.isLinked) return@launch
            } catch (e: Throwable) {
                Log.e("BraviNorLog", "Logging initialize Soft Token exception: ${e.message}")
                return@launch
            }
            try {
                val uri =
                    Uri.parse(BraviNor.bluBaseUrl).buildUpon().appendPath("payment-verification")
                        .appendQueryParameter("companyCode", companyCode)
                        .appendQueryParameter("username", phoneNumber)
                        .appendQueryParameter("deviceId", deviceId)
                        .appendQueryParameter("virtualAccountNumber", virtualAccountNumber)
                        .appendQueryParameter("partnerReferenceNumber", partnerReferenceNumber)
                        .appendQueryParameter("amount", amount)
                        .appendQueryParameter("customerAdminFee", customerAdminFee)
                        .appendQueryParameter("timestamp", timestampInSeconds)
                        .appendQueryParameter("billDescription", billDescription)
                        .appendQueryParameter("lang", lang)
                        .appendQueryParameter("thankYouPageUrl", thankYouPageUrl)
                        .appendQueryParameter("subCompanyCode", subCompanyCode)
                        .appendQueryParameter("useSoftToken", "true")
                        .appendQueryParameter("sdkVersion", "78")
                        .appendOptionalQueryParam("flag", "1", this@BluWebView.isInternalApp(this@BluWebView.context.packageName))
                loadUrl(uri.toString())
            } catch (e: Throwable) {
                Log.e("BraviNorLog", "Logging payment web view exception: ${e.message}")
                listener?.onPaymentCompleted()
            }
        }
    }

    /**
     * Same gating as the payment flow, with a qris-verification URL. Here the username is
     * normalized before the coroutine starts, and the timestamp is taken only after initialization
     * succeeds. A failure while building the URL calls onQrisCompleted.
     */
    private fun loadBluQrisUrl(
        companyCode: String,
        username: String,
        deviceId: String,
        partnerReferenceNumber: String,
        qrisCode: String,
        homepageUrl: String,
        lang: String? = "id",
        oauthToken: String?,
    ) {
        this.homepageUrl = homepageUrl

        val phoneNumber: String = checkPhoneNumber(username)

        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result =
                    softTokenUtils.initializeSoftToken(context, companyCode, phoneNumber, listener)
                if (!result.isLinked) return@launch
            } catch (e: Throwable) {
                Log.e("BraviNorLog", "Logging initialize Soft Token exception: ${e.message}")
                return@launch
            }

            val timestampInSeconds: String = getTimestampSeconds()

            try {
                val uri =
                    Uri.parse(BraviNor.bluBaseUrl).buildUpon().appendPath("qris-verification")
                        .appendQueryParameter("companyCode", companyCode)
                        .appendQueryParameter("username", phoneNumber)
                        .appendQueryParameter("deviceId", deviceId)
                        .appendQueryParameter("partnerReferenceNumber", partnerReferenceNumber)
                        .appendQueryParameter("qrisCode", qrisCode)
                        .appendQueryParameter("timestamp", timestampInSeconds)
                        .appendQueryParameter("lang", lang).appendQueryParameter(
                            "homepageUrl",
                            homepageUrl,
                        ).appendQueryParameter("useSoftToken", "true")
                        .appendQueryParameter("sdkVersion", "78")
                        .appendOptionalQueryParam("flag", "1", this@BluWebView.isInternalApp(this@BluWebView.context.packageName))
                loadUrl(uri.toString())
            } catch (e: Throwable) {
                Log.e("BraviNorLog", "Logging qris web view exception: ${e.message}")
                listener?.onQrisCompleted()
            }
        }
    }

    /**
     * Runs synchronously with no soft-token step; if BraviNor.isHavePublicKey fails,
     * bluIsNeedLinkage fires and nothing loads.
     */
    private fun loadBluTransfer(
        companyCode: String, username: String, deviceId: String,
        partnerReferenceNumber: String,
        lang: String?,
    ) {
        if (!BraviNor.isHavePublicKey(listener)) {
            listener?.bluIsNeedLinkage()
            return
        }

        val phoneNumber: String = checkPhoneNumber(username)

        try {
            val uri =
                Uri.parse(BraviNor.bluBaseUrl).buildUpon().appendPath("transfer-partner")
                    .appendPath("list").appendQueryParameter("companyCode", companyCode)
                    .appendQueryParameter("username", phoneNumber)
                    .appendQueryParameter("deviceId", deviceId)
                    .appendQueryParameter("lang", lang).appendQueryParameter(
                        "partnerReferenceNumber",
                        partnerReferenceNumber,
                    ).appendQueryParameter("useSoftToken", "true")
                    .appendQueryParameter("sdkVersion", "78")
                    .appendOptionalQueryParam("flag", "1", this@BluWebView.isInternalApp(this@BluWebView.context.packageName))
            loadUrl(uri.toString())
        } catch (e: Throwable) {
            Log.e("BraviNorLog", "Logging load transfer web view exception: ${e.message}")
        }
    }

    /**
     * Same public-key gate as loadBluTransfer, then loads the top-up-info page directly.
     */
    private fun loadBluTopUpInfo(companyCode: String, username: String, deviceId: String, lang: String?) {
        if (!BraviNor.isHavePublicKey(listener)) {
            listener?.bluIsNeedLinkage()
            return
        }

        val phoneNumber: String = checkPhoneNumber(username)
        try {
            val uri =
                Uri.parse(BraviNor.bluBaseUrl).buildUpon().appendPath("top-up-info")
                    .appendQueryParameter("companyCode", companyCode)
                    .appendQueryParameter("username", phoneNumber)
                    .appendQueryParameter("deviceId", deviceId)
                    .appendQueryParameter("lang", lang)
                    .appendQueryParameter("useSoftToken", "true")
                    .appendQueryParameter("sdkVersion", "78")
                    .appendOptionalQueryParam("flag", "1", this@BluWebView.isInternalApp(this@BluWebView.context.packageName))
            loadUrl(uri.toString())
        } catch (e: Throwable) {
            Log.e("BraviNorLog", "Logging top up info web view exception: ${e.message}")
        }
    }

    /**
     * Works like loadBluLinkageUrl but with the token and isBluInvest, using the top-level
     * loadLinkageConfirmation builder on the Default dispatcher. Any failure calls onLinkageFailed
     * and logs the error.
     */
    private fun loadLinkageConfirmation(
        companyCode: String,
        username: String,
        deviceId: String,
        token: String,
        email: String?,
        homepageUrl: String?,
        tncConsents: String?,
        partnerLinkageId: String?,
        lang: String?,
        isBluInvest: Boolean,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val phoneNumber: String = checkPhoneNumber(username)

                softTokenUtils.initializeSoftToken(
                    context = context, companyCode = companyCode,
                    username = phoneNumber, listener = listener, mustProvisioned = false
                )

                val uri: Uri = withContext(Dispatchers.Default) {
                    loadLinkageConfirmation(
                        companyCode, phoneNumber, deviceId, token, lang.orEmpty(),
                        email.orEmpty(), isBluInvest, homepageUrl, tncConsents, partnerLinkageId, this@BluWebView,
                    ).build()
                }
                loadUrl(uri.toString())
            } catch (e: Throwable) {
                Log.e("BraviNorLog", "Logging linkage confirmation web view exception: ${e.message}")

                listener?.onLinkageFailed()
                listener?.bluLog(BluLogType.ERROR, null, e)
            }
        }
    }

    /**
     * The caller must already hold location permission; requestLocationUpdates throws
     * SecurityException otherwise. Each call runs getLocationProvider again, which moves the
     * fallback state forward. Updates come at most every 10000 ms with a minimum distance of 0,
     * delivered on the main looper.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationUpdate(
        locationManager: LocationManager,
        locationListener: LocationListener,
        needFineAccuracy: Boolean
    ) {
        locationManager.requestLocationUpdates(
            getLocationProvider(locationManager, needFineAccuracy),
            10000,
            0f,
            locationListener,
            Looper.getMainLooper()
        )
    }

    /**
     * Turns a mailto URI into an ACTION_SENDTO intent with recipient, subject and body extras;
     * ActivityNotFoundException is only printed.
     */
    private fun sendEmail(addressUri: Uri) {
        try {
            val recipient = addressUri.toString().substringAfter("mailto:")
                .replace("?" + addressUri.encodedQuery, "")
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.type = "text/plain"
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            // Reads the decoded query and splits it on &, keeping subject= and body= values and
            // ignoring other keys such as cc.
            addressUri.query?.let { query ->
                val params = query.split("&")
                params.forEach {
                    when {
                        it.startsWith("subject=") -> {
                            val subject = it.substringAfter("subject=")
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                        }

                        it.startsWith("body=") -> {
                            val body = it.substringAfter("body=")
                            emailIntent.putExtra(Intent.EXTRA_TEXT, body)
                        }
                    }
                }
            }
            context.startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Tries the app with that package first; if it is not installed, it opens its store listing
     * instead.
     */
    private fun sendWhatsapp(addressUri: Uri) {
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_VIEW
            sendIntent.data = addressUri
            sendIntent.setPackage("com.whatsapp")
            context.startActivity(sendIntent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")
            context.startActivity(intent)
        }
    }

    /**
     * Runs a script in the page and only logs the result; evaluateJavascript must be called on the
     * main thread.
     */
    fun executeJs(script: String) {
        BluLogConfig.d("Blu custom event: $script")
        evaluateJavascript(script) { value: String ->
            BluLogConfig.d("executeJS result: $value")
        }
    }

    /**
     * Starts location updates using the fallback provider chain. Call it after permission is
     * granted; onPause stops the updates.
     */
    fun initLocationManager(needFineAccuracy: Boolean) {
        // Clears the field, so the check below always fetches a new manager.
        disposeLocationManager()
        if (locationManager == null)
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // The listener is built on the first call only, so its onProviderDisabled keeps the
        // needFineAccuracy value from that first call.
        if (locationListener == null) {
            locationListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                }

                override fun onProviderEnabled(provider: String) {
                }

                override fun onProviderDisabled(provider: String) {
                    // Re-requests only while locationAttempt is at most maxLocationAttempt, so
                    // repeated disabled events eventually stop.
                    if (locationAttempt <= maxLocationAttempt) {
                        disabledProvider.plus(provider)
                        requestLocationUpdate(locationManager!!, locationListener!!, needFineAccuracy)
                    }
                }
            }
        }

        locationManager?.let {
            requestLocationUpdate(it, locationListener!!, needFineAccuracy)
        }
    }

    /**
     * allow and retain are both true, so the page's origin keeps the grant without being asked
     * again.
     */
    fun onGeoLocationAllowed() {
        geoLocationPermissionCallback?.let {
            it.invoke(geoLocationOrigin, true, true)
        }
    }

    /**
     * Denies without retaining, so the page can prompt again later.
     */
    fun onGeoLocationDenied() {
        geoLocationPermissionCallback?.let {
            it.invoke(geoLocationOrigin, false, false)
        }
    }

    /**
     * Pausing the view also releases location updates; call initLocationManager again to resume
     * them.
     */
    override fun onPause() {
        super.onPause()
        disposeLocationManager()
    }

    /**
     * Grants every resource in the request; a null request is ignored.
     */
    fun onPermissionsRequestedAllowed(req: PermissionRequest?) {
        BluLogConfig.d("On permission granted: ${req?.resources?.joinToString(", ")}")
        req?.grant(req.resources)
    }

    /**
     * Opens the show-balance flow.
     */
    fun openAuthWebView(
        companyCode: String,
        username: String,
        deviceId: String,
        lang: String? = "id",
    ) {
        loadBluBalance(companyCode, username, deviceId, lang)
    }

    fun openBluBiller(
        companyCode: String,
        username: String,
        deviceId: String,
        partnerReferenceNumber: String? = null,
        billerType: String,
        lang: String? = "id",
    ) {
        loadBluBiller(companyCode, username, deviceId, partnerReferenceNumber, billerType, lang)
    }

    fun openBluLinkage(
        companyCode: String,
        username: String,
        deviceId: String,
        challenge: String,
        challengeId: String,
        email: String? = "",
        homepageUrl: String? = null,
        tncConsents: String? = null,
        partnerLinkageId: String? = null,
        lang: String? = "id",
        oauthToken: String?,
    ) {
        loadBluLinkageUrl(
            companyCode,
            username,
            deviceId,
            challengeId,
            email,
            homepageUrl,
            tncConsents,
            partnerLinkageId,
            lang,
            oauthToken
        )
    }

    fun openBluLinkageConfirmation(
        companyCode: String,
        username: String,
        deviceId: String,
        token: String,
        email: String? = "",
        homepageUrl: String? = null,
        tncConsents: String? = null,
        partnerLinkageId: String? = null,
        lang: String? = "id",
        isBluInvest: Boolean = false,
    ) {
        loadLinkageConfirmation(
            companyCode,
            username,
            deviceId,
            token,
            email,
            homepageUrl,
            tncConsents,
            partnerLinkageId,
            lang,
            isBluInvest
        )
    }

    /**
     * Saves every argument to the iap_ fields before loading. The raw username is passed on, and
     * loadBluPaymentUrl normalizes it again.
     */
    fun openBluPayment(
        companyCode: String,
        username: String,
        deviceId: String,
        virtualAccountNumber: String,
        partnerReferenceNumber: String,
        amount: String,
        customerAdminFee: String,
        billDescription: String,
        thankYouPageUrl: String,
        lang: String? = "id",
        oauthToken: String?,
        subCompanyCode: String?,
    ) {
        // Set right away, before the coroutine in loadBluPaymentUrl starts.
        this.thankYouPageUrl = thankYouPageUrl
        iap_companyCode = companyCode
        iap_username = checkPhoneNumber(username)
        iap_deviceId = deviceId
        iap_virtualAccountNumber = virtualAccountNumber
        iap_partnerReferenceNumber = partnerReferenceNumber
        iap_amount = amount
        iap_customerAdminFee = customerAdminFee
        iap_billDescription = billDescription
        iap_thankYouPageUrl = thankYouPageUrl
        iap_lang = lang

        loadBluPaymentUrl(
            companyCode,
            username,
            deviceId,
            virtualAccountNumber,
            partnerReferenceNumber,
            amount,
            customerAdminFee,
            billDescription,
            thankYouPageUrl,
            lang,
            oauthToken,
            subCompanyCode,
        )
    }

    /**
     * Uses the caller's homepage as the match target for onQrisCompleted.
     */
    fun openBluQris(
        companyCode: String,
        username: String,
        deviceId: String,
        partnerReferenceNumber: String,
        qrisCode: String,
        homepageUrl: String,
        lang: String? = "id",
        challengeId: String? = null,
    ) {
        this.homepageUrl = homepageUrl
        loadBluQrisUrl(
            companyCode,
            username,
            deviceId,
            partnerReferenceNumber,
            qrisCode,
            homepageUrl,
            lang,
            challengeId,
        )
    }

    /**
     * Uses HOMEPAGE_URL_DEFAULT, which replaces any homepage set by an earlier QRIS load.
     */
    fun openBluQris(
        companyCode: String,
        username: String,
        deviceId: String,
        partnerReferenceNumber: String,
        qrisCode: String,
        lang: String? = "id",
        challengeId: String? = null,
    ) {
        loadBluQrisUrl(
            companyCode,
            username,
            deviceId,
            partnerReferenceNumber,
            qrisCode,
            HOMEPAGE_URL_DEFAULT,
            lang,
            challengeId,
        )
    }

    /**
     * Requires a stored public key; otherwise the host gets bluIsNeedLinkage.
     */
    fun openBluTransfer(
        companyCode: String,
        username: String,
        deviceId: String,
        partnerReferenceNumber: String,
        lang: String? = "id",
    ) {
        loadBluTransfer(companyCode, username, deviceId, partnerReferenceNumber, lang)
    }

    fun openTopUpWebView(companyCode: String, username: String, deviceId: String, lang: String? = "id") {
        loadBluTopUpInfo(companyCode, username, deviceId, lang)
    }

    /**
     * Must be set for permission, file, contact, camera, share and screenshot requests to reach
     * the host; until then they are dropped.
     */
    internal fun setInternalWebViewListener(bluInternalWvListener: BluInternalWebViewListener) {
        internalWebViewListener = bluInternalWvListener
    }

    /**
     * Replaces any earlier listener; events raised before this call go nowhere.
     */
    fun setListener(bluWebViewListener: IBluWebViewListener) {
        listener = bluWebViewListener
    }
}
