/*
 * Abstract WebView base offering subclasses two helpers: phone-number prefix normalisation and the
 * current epoch time in whole seconds as text.
 */
package com.bravinor.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import java.util.concurrent.TimeUnit

abstract class BluBaseWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    fun checkPhoneNumber(phoneNumber: String): String =
        if (!phoneNumber.startsWith("+62")) {
            // For example, 0812 becomes +62812, and other numbers pass through unchanged.
            phoneNumber.replace(regex = "^0".toRegex(), replacement = "+62")
        } else phoneNumber

    fun getTimestampSeconds(): String = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toString()
}
