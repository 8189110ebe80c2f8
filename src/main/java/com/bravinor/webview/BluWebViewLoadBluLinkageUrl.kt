/*
 * Builds the address of the welcome page under the configured base URL and returns the unbuilt
 * Uri.Builder without loading anything, so the caller decides when to build and open it. The phone
 * number is sent under the username key. Each optional parameter gets a condition computed here,
 * while the flag depends on the host app's package name.
 */
package com.bravinor.webview

import android.net.Uri
import app.uri.appendOptionalQueryParam
import com.bravinor.BraviNor

internal fun loadBluLinkageUrl(
    webview: BluWebView,
    companyCode: String,
    phoneNumber: String,
    deviceId: String,
    challengeId: String,
    lang: String,
    email: String,
    oauthToken: String,
    homepageUrl: String?,
    tncConsents: String?,
    partnerLinkageId: String?
): Uri.Builder {
    // The timestamp is read once per call, so each URL carries the value from the moment it was
    // built.
    val timestamp = webview.getTimestampSeconds()
    val uriBuilder = Uri.parse(BraviNor.bluBaseUrl)
        .buildUpon()
        .appendPath("welcome")
        .appendQueryParameter("companyCode", companyCode)
        .appendQueryParameter("username", phoneNumber)
        .appendQueryParameter("deviceId", deviceId)
        .appendQueryParameter("timestamp", timestamp)
        .appendQueryParameter("challengeId", challengeId)
        .appendQueryParameter("lang", lang)
        .appendQueryParameter("email", email)
        .appendQueryParameter("useSoftToken", "true")
        .appendQueryParameter("sdkVersion", "78")
        .appendQueryParameter("oauthToken", oauthToken)
        .appendOptionalQueryParam("homepageUrl", homepageUrl, !homepageUrl.isNullOrBlank())
        .appendOptionalQueryParam("tncConsents", tncConsents, !tncConsents.isNullOrBlank())
        .appendOptionalQueryParam("partnerLinkageId", partnerLinkageId, !partnerLinkageId.isNullOrBlank())
        .appendOptionalQueryParam("flag", "1", webview.isInternalApp(webview.context.packageName))

    return uriBuilder
}
