/*
 * Hosts one BluPartialWebView inside a custom RelativeLayout. The constructor inflates the layout,
 * finds the web view and keeps both in a binding. Each public method then passes its arguments
 * unchanged to that web view, to load a user-info page, load a styled balance display or register
 * a listener.
 */
package com.bravinor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.viewbinding.ViewBindings
import com.bravinor.webview.BluPartialWebView
import databinding.BluPartialViewBinding

@Keep
class BluPartialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : android.widget.RelativeLayout(context, attrs, defStyleAttr) {
    private val binding: BluPartialViewBinding

    init {
        // attachToRoot is false, so the next line adds the inflated root by hand, making it this
        // layout's only child.
        val view = LayoutInflater.from(context).inflate(R.layout.blu_partial_view, this, false)
        addView(view)
        val webViewId = R.id.bluPartialWebView
        // Stops construction at once, naming the missing ID, if the inflated layout has no such
        // web view.
        val webView = ViewBindings.findChildViewById<BluPartialWebView>(view, webViewId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(webViewId)
            )
        // The cast requires the layout's root to be a RelativeLayout; any other root type throws
        // here.
        binding = BluPartialViewBinding(view as RelativeLayout, webView)
    }

    /**
     * Java callers also get an overload without lang, which then defaults to "id"; an explicit
     * null is passed on as null.
     */
    @JvmOverloads
    fun openBluPartialWebView(
        companyCode: String,
        username: String,
        deviceId: String,
        lang: String? = "id"
    ) {
        binding.bluPartialWebView.loadUserInfoUrl(
            companyCode,
            username,
            deviceId,
            lang
        )
    }

    fun setPartialWebViewListener(bluPartialListener: BluPartialWebView.BluPartialWebViewListener) {
        binding.bluPartialWebView.setListener(bluPartialListener)
    }

    /**
     * Each trailing default yields a Java overload; every styling value is forwarded exactly as
     * given, null included.
     */
    @JvmOverloads
    fun showBluBalance(
        companyCode: String,
        username: String,
        deviceId: String,
        lang: String? = "id",
        oauthToken: String? = null,
        backgroundColor: String? = null,
        fontColor: String? = null,
        fontFamily: String? = null,
        fontSize: String? = null,
        fontStyle: String? = null,
        fontWeight: String? = null,
        textAlign: String? = null,
        textOverflow: String? = null,
        withCurrency: Boolean? = null,
        errorMessage: String? = null
    ) {
        binding.bluPartialWebView.loadSimpleBalance(
            companyCode,
            username,
            deviceId,
            lang,
            oauthToken,
            backgroundColor,
            fontColor,
            fontFamily,
            fontSize,
            fontStyle,
            fontWeight,
            textAlign,
            textOverflow,
            withCurrency,
            errorMessage
        )
    }
}
