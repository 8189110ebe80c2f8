/*
 * Opens the url from the web view activity via openUrlOrElse with no fallback, then finishes that
 * activity.
 */
package com.zenronex.jakarta.android.feature.payment.presentation

import com.zenronex.jakarta.android.utillities.utils.openUrlOrElse

class PaymentWebViewFinishTask(
    private val activity: PaymentWebViewActivity,
    private val url: String?
) : Runnable {
    override fun run() {
        activity.openUrlOrElse(url!!, null)
        activity.finish()
    }
}
