/*
 * Recognizes gopay webhook links and builds the redirect URL carried in their JSON "params" query
 * parameter. The router then routes that URL again. handle always returns false, so this handler
 * only acts through canHandle and parseRedirectUrl.
 */
package com.zenronex.jakarta.android.utillities.deeplink

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import org.koin.core.component.KoinComponent
import timber.log.Timber

@Instrumented
class GopayDeeplinkHandler : DeeplinkHandler, KoinComponent {

    override fun canHandle(path: String): Boolean {
        // The match is by substring anywhere in the link, not by exact path.
        return GopayDeeplinkPath.entries.any { path.contains(it.path) }
    }

    override fun handle(context: Context, path: String): Boolean {
        return false
    }

    fun parseRedirectUrl(path: String, isSuccess: Boolean = true): String {
        if (Timber.treeCount > 0) {
            Timber.d("Parse redirect Url $path")
        }
        val uri = Uri.parse(path)
        // A missing or malformed params value leaves params null, which makes the redirect empty.
        val params = runCatching {
            GsonInstrumentation.fromJson(Gson(), "${uri.getQueryParameter("params")}", GopayDeeplinkParams::class.java)
        }.getOrNull()
        // The plain redirect URL is returned unless one of the failure checks below matches.
        var redirectUri = Uri.parse(params?.redirectUrl ?: "")
        val builder = Uri.parse(params?.redirectUrl ?: "").buildUpon()
        // Mark the redirect as failed when the incoming link reports any error.
        if (!isSuccess || !uri.getQueryParameter("errorCode").isNullOrEmpty() ||
            !uri.getQueryParameter("responseCode").isNullOrEmpty() ||
            uri.getQueryParameter("result").equals("abort", ignoreCase = true) ||
            uri.getQueryParameter("result").equals("failure", ignoreCase = true)
        ) {
            val errorCode = uri.getQueryParameter("errorCode") ?: ""
            // errorCode takes precedence. If errorCode is empty and responseCode is "202", then
            // errorCode=202 is appended.
            val responseCode = errorCode.ifEmpty {
                uri.getQueryParameter("responseCode") ?: ""
            }
            // These are added after any query the redirect already has, so "app/done?id=1" becomes
            // "app/done?id=1&result=failed&errorCode=…".
            builder.appendQueryParameter("result", "failed")
            builder.appendQueryParameter("errorCode", responseCode)
            redirectUri = builder.build()
        }
        if (Timber.treeCount > 0) {
            Timber.d("redirect uri true $redirectUri")
        }
        return redirectUri.toString()
    }
}
