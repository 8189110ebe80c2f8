/*
 * Handles results returned to PaymentConfigActivity, with kind choosing how a result is read. With
 * kind 0, a successful result carrying a PaymentWebViewResult is passed to the driver that the
 * activity resolves for its selected payment type. If no type is selected yet, the activity's
 * selected item is first replaced by one built from a method id in the result, so the driver
 * lookup sees that method. Any other kind, on success, opens MainActivity and closes the config
 * screen. Unsuccessful results are ignored in both branches.
 */
package com.zenronex.jakarta.android.feature.payment.presentation

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenbevex.utils.exts.orZero

class PaymentConfigResultCallback(
    private val activity: PaymentConfigActivity,
    private val kind: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when(kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data =
                        result.data?.getParcelableExtraCompat<PaymentWebViewResult>(
                            "key_webview_callback_result",
                            PaymentWebViewResult::class.java
                        )
                    val item = activity.selectedPaymentItem

                    // Replacing the item must happen before resolveDriver below, which reads the
                    // selected type again; a result without the id extra gives 0, the getIntExtra
                    // default.
                    if (activity.getSelectedPaymentType() == PaymentMethodType.UNDEFINED) {
                        val paymentResult =
                            result.data?.getIntExtra(
                                "key_webview_callback_payment_result",
                                0
                            ).orZero()
                        activity.selectedPaymentItem =
                            PaymentItem(
                                paymentMethod = PaymentMethod(methodId = paymentResult)
                            )
                    }

                    // A result without the web view extra never reaches a driver, even when the
                    // selected item was replaced above.
                    data?.let {
                        activity.resolveDriver(
                            activity.getSelectedPaymentType(),
                            "PAYMENT_CONFIG_LAUNCHER"
                        )?.handleWebViewResult(it)
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    MainActivity.start(activity)
                    activity.finish()
                }
            }
        }
    }
}
