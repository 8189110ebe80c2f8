/*
 * Maps a loaded URL and its web view purpose to a CallbackResult.
 */
package com.zenronex.jakarta.android.feature.payment.driver

interface CallbackEvaluator {
    fun evaluateCallback(url: String, purpose: PaymentWebViewPurpose): CallbackResult
}
