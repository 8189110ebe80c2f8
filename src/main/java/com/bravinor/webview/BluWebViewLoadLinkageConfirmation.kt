/*
 * Builds the confirmation page address under the configured base URL and returns the unbuilt
 * Uri.Builder. It uses the welcome URL's scheme, except that a token replaces the challenge,
 * timestamp and OAuth values, and an isBluInvest flag is added.
 */
package com.bravinor.webview

import android.net.Uri
import app.uri.appendOptionalQueryParam
import com.bravinor.BraviNor

internal fun loadLinkageConfirmation(
    companyCode: String,
    phoneNumber: String,
    deviceId: String,
    token: String,
    lang: String,
    email: String,
    isBluInvest: Boolean,
    homepageUrl: String?,
    tncConsents: String?,
    partnerLinkageId: String?,
    webview: BluWebView
): Uri.Builder {
    val uriBuilder = Uri.parse(BraviNor.bluBaseUrl)
        .buildUpon()
        .appendPath("blu-linkage")
        .appendPath("confirmation")
        .appendQueryParameter("companyCode", companyCode)
        .appendQueryParameter("username", phoneNumber)
        .appendQueryParameter("deviceId", deviceId)
        .appendQueryParameter("token", token)
        .appendQueryParameter("lang", lang)
        .appendQueryParameter("email", email)
        .appendQueryParameter("isBluInvest", isBluInvest.toString())
        .appendQueryParameter("useSoftToken", "true")
        .appendQueryParameter("sdkVersion", "78")
        .appendOptionalQueryParam("homepageUrl", homepageUrl, !homepageUrl.isNullOrBlank())
        .appendOptionalQueryParam("tncConsents", tncConsents, !tncConsents.isNullOrBlank())
        .appendOptionalQueryParam("partnerLinkageId", partnerLinkageId, !partnerLinkageId.isNullOrBlank())
        .appendOptionalQueryParam("flag", "1", webview.isInternalApp(webview.context.packageName))

    return uriBuilder
}
