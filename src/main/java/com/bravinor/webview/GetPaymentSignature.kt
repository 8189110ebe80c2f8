/*
 * Joins the view's payment fields and the request time into one payload, logs it, and returns its
 * digital signature as a string.
 */
package com.bravinor.webview

import com.bravinor.BraviNor
import com.bravinor.log.BluLogType

suspend fun buildPaymentSignature(view: BluWebView, requestTime: String): String {
    // Order and the '#' separator are fixed, e.g. C1, u, d, va, ref, 100, 5, T gives
    // C1#u#d#va#ref#100#5#T; changing either changes the signature.
    val payload = view.iap_companyCode + "#" + view.iap_username + "#" + view.iap_deviceId + "#" + view.iap_virtualAccountNumber + "#" + view.iap_partnerReferenceNumber + "#" + view.iap_amount + "#" + view.iap_customerAdminFee + "#" + requestTime
    view.listener?.bluLog(BluLogType.INFO, "Sign payment payload: $payload", null)
    val digitalSignature = BraviNor.generateDigitalSignature(payload)
    return digitalSignature.toString()
}
