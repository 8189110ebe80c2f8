/*
 * Shows one web page in a WebView under a toolbar whose buttons depend on intent extras.
 * initIntent copies the extras into the fields, and initUI, handleBack and configureWebView all
 * read those fields, so initIntent must run before them. Page loads go through an
 * H5AdsWebViewClient that forwards events to an inner client. That inner client shows a loading
 * state while a page loads and keeps every followed link inside this WebView. onNewIntent repeats
 * the intent, UI and WebView steps for a new URL.
 */
package com.zenronex.jakarta.android.library.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.h5.H5AdsWebViewClient
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityWebViewBinding
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible

/**
 * Hosts a single WebView page, with toolbar controls driven by intent extras read in
 * initIntent.
 */
class GameWebViewActivity: MrtJActivity() {

    private var url               = ""
    private var title             = ""
    /**
     * When false, initUI hides all four toolbar buttons and handleBack returns at once, so even
     * the system back key cannot leave the screen.
     */
    private var navigationControlsEnabled = true
    private var corsEnabled       = false
    /**
     * Hides only btnBack and stops the back key from finishing the screen; the WebView can still
     * step back through its history.
     */
    private var backButtonHidden = false

    companion object {
        const val DEFAULT_INDEX = 0

        /** Opens the game page at webViewUrl under the given title; the other extras keep their defaults. */
        fun start(context: Context, webViewUrl: String, title: String) {
            // Only url and title are set here, so initIntent falls back to its defaults for the
            // rest: controls shown, cors off, back button visible.
            context.startActivity(Intent(context, GameWebViewActivity::class.java).apply {
                putExtra("key_webview_url", webViewUrl)
                putExtra("key_webview_title", title)
            })
        }
    }

    override fun inflateBinding(): ViewBinding =
        ActivityWebViewBinding.inflate(layoutInflater)

    /**
     * The keys must match those written by start; any boolean extra that is absent takes the
     * default given here.
     */
    override fun initIntent() {
        intent.apply {
            url = getStringExtra("key_webview_url") ?: ""
            title = getStringExtra("key_webview_title") ?: ""
            navigationControlsEnabled = getBooleanExtra("key_webview_complete_nav", true)
            corsEnabled          = getBooleanExtra("key_webview_cors", false)
            backButtonHidden     = getBooleanExtra("key_webview_back_button", false)
        }
    }

    override fun initAction() = with(binding as ActivityWebViewBinding) {
        with(toolbar) {
            btnBack.onClick { finish() }
            // Passes false so that, with no history left, this button does nothing rather than
            // closing the screen.
            btnPrevious.onClick { handleBack(false) }
            btnNext.onClick { if (webView.canGoForward()) webView.goForward() }
            btnReload.onClick { webView.reload() }
        }
    }

    override fun initProcess() = configureWebView()

    override fun initUI() = with((binding as ActivityWebViewBinding).toolbar) {
        tvTitle.text = title

        btnBack.apply {
            // Shown only when both flags allow it: backButtonHidden false with
            // navigationControlsEnabled true shows it, and any other pair hides it.
            if (!backButtonHidden && navigationControlsEnabled) visible() else gone()
        }

        listOf(btnReload, btnPrevious, btnNext).forEach {
            if (navigationControlsEnabled) it.visible() else it.gone()
        }

        if (corsEnabled) {
            // Registers http and https as local schemes on the legacy WebView core
            try {
                // The field and the native method are looked up by name; if either is missing, the
                // exception is caught and printed and initUI ends normally.
                val fieldWebView = WebView::class.java.getDeclaredField("mWebViewCore")
                fieldWebView.isAccessible = true
                val objWebViewCore = fieldWebView.get((binding as ActivityWebViewBinding).webView)
                val methodSet = objWebViewCore.javaClass.getDeclaredMethod("nativeRegisterURLSchemeAsLocal", String::class.java)
                methodSet.isAccessible = true
                methodSet.invoke(objWebViewCore, "http")
                methodSet.invoke(objWebViewCore, "https")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Going back in history comes first. With no history, only the system back key (fromBackPress
     * true) finishes the screen, and only when the back button is not hidden. Example: controls
     * enabled, no history, backButtonHidden true, back key pressed: nothing happens.
     */
    fun handleBack(fromBackPress: Boolean) {
        with(binding as ActivityWebViewBinding) {
            if (!navigationControlsEnabled) return

            when {
                webView.canGoBack() -> webView.goBack()
                fromBackPress && !backButtonHidden -> finish()
            }
        }
    }

    /**
     * Runs from initProcess and again from onNewIntent. Each run replaces the client, clears the
     * cache and cookies, and loads the current url.
     */
    fun configureWebView() {
        (binding as ActivityWebViewBinding).webView.apply {
            val activityRef = this@GameWebViewActivity
            settings.apply {
                domStorageEnabled = true
                cacheMode               = WebSettings.LOAD_DEFAULT
                javaScriptEnabled       = true
                mediaPlaybackRequiresUserGesture = false
                allowFileAccess         = false
                setSupportMultipleWindows(false)
                setSupportZoom(true)
                builtInZoomControls     = true
                displayZoomControls     = true
                useWideViewPort         = true
                loadsImagesAutomatically= true
                loadWithOverviewMode    = true
            }
            // The ads client is set on the WebView and forwards page events to the delegate below;
            // the delegate itself is never set on the WebView directly.
            val adsWebViewClient = H5AdsWebViewClient(this@GameWebViewActivity, this)
            webViewClient = adsWebViewClient
            adsWebViewClient.setDelegateWebViewClient(object : WebViewClient(){
                override fun onPageFinished(view: WebView, url: String) {
                    activityRef.hideLoading()
                }

                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    activityRef.showLoading()
                }

                // Loads the requested URL into this same WebView and returns true, so a followed
                // link stays in the app instead of going to another handler.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                    activityRef.apply {
                        (this.binding as ActivityWebViewBinding).webView.apply {
                            this.loadUrl(request?.url.toString())
                        }
                    }
                    return true
                }

                // The older string overload, kept with the same behaviour as the request overload
                // above.
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    activityRef.apply {
                        (this.binding as ActivityWebViewBinding).webView.apply {
                            this.loadUrl(url.toString())
                        }
                    }
                    return true
                }
            })
            // Stored cookies are removed before cookies are accepted again, third-party ones
            // included for this WebView, so each load starts without earlier cookies.
            clearCache(true)
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(this,true);
            // The screen's url: inside apply a bare `url` is the WebView's own (none yet).
            loadUrl(this@GameWebViewActivity.url)
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so the back key leaves this screen only through
        // finish in handleBack.
        handleBack(true)
    }

    override fun onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy runs.
        with((binding as ActivityWebViewBinding).webView) {
            stopLoading()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so that initIntent reads the new extras rather than those that
        // first started the activity.
        setIntent(intent)
        initIntent()
        initUI()
        configureWebView()
    }
}
