/*
 * Routes activity results back into a QRIS payment screen, choosing one of two handlers by the
 * callbackType fixed at construction. A transaction result carries a status string that sends the
 * user either to the home screen or to the Martipay history screen, and the payment screen is
 * finished in both cases. Any other type unpacks a PaymentWebViewResult and passes it to the
 * screen's martipayPaymentDriver.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat

class QrisPaymentResultCallback(
    private val activity: BaseQrisPaymentActivity<*>,
    private val callbackType: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // Only 0 selects transaction handling; every other value, such as 1, is treated as a web
        // view result.
        when (callbackType) {
            TYPE_TRANSACTION -> handleTransactionResult(result)
            else -> handlePaymentWebViewResult(result)
        }
    }

    private fun handleTransactionResult(result: ActivityResult) {
        // Cancelled or failed results are dropped, so the screen stays as it was.
        if (result.resultCode != Activity.RESULT_OK) return

        // A missing intent or an unmatched status falls through both branches and does nothing.
        when (result.data?.getStringExtra("key_status_result")) {
            "to_home_result" -> {
                MainActivity.start(activity)
                activity.finish()
            }

            "to_transaction_martipay_page_result" -> {
                activity.startActivity(
                    Intent(
                        activity,
                        HistoryMartipayActivity::class.java
                    ).apply {
                        // The history screen receives this flag to show that it was opened from a
                        // payment.
                        putExtra("key_is_from_payment", true)
                    }
                )
                activity.finish()
            }
        }
    }

    private fun handlePaymentWebViewResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return

        result.data?.getParcelableExtraCompat<PaymentWebViewResult>(
            "key_webview_callback_result",
            PaymentWebViewResult::class.java
        )?.let { webViewResult ->
            activity.martipayPaymentDriver.handleWebViewResult(webViewResult)
        }
    }

    companion object {
        private const val TYPE_TRANSACTION = 0
    }
}
