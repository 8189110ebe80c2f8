/*
 * Handles results from launched screens, with the callbackType given at construction picking the
 * branch: 0 for a status result, 1 for the payment web view, and anything else for payment method
 * selection. Each branch reads intent extras only on RESULT_OK and then drives BuyTicketActivity
 * in one of three ways: it finishes the activity after opening MainActivity, passes a web-view
 * result to the payment driver, or stores and applies a chosen payment method.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenbevex.utils.exts.orZero
import timber.log.Timber

class BuyTicketResultCallback(
    private val activity: BuyTicketActivity,
    private val callbackType: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (callbackType) {
            // Status result: navigate to the ticket page or to home
            0 -> {
                // Only RESULT_OK is handled; a cancelled or any other result leaves the activity
                // as it is.
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        result.data?.getStringExtra("key_status_result")?.let {
                            // A missing or unrecognised status string does nothing, so the
                            // purchase screen stays open.
                            when (it) {
                                "to_ticket_page_result" -> {
                                    MainActivity.startOnTicketTab(activity)
                                    // Finishing after the start takes this screen off the back
                                    // stack, so Back from MainActivity does not return to the
                                    // purchase.
                                    activity.finish()
                                }
                                "to_home_result" -> {
                                    MainActivity.start(
                                        activity,
                                    )
                                    activity.finish()
                                }
                            }
                        }
                    }
                }
            }
            // Payment web view result
            1 -> {
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        val paymentResult = result.data?.getParcelableExtraCompat(
                            "key_webview_callback_result",
                            PaymentWebViewResult::class.java,
                        )

                        // Missing data or a missing extra falls back to id 0 through orZero before
                        // PaymentMethodType.fromId maps it.
                        val paymentMethodId = result.data?.getIntExtra(
                            "key_webview_callback_payment_result",
                            0,
                        ).orZero().let { methodId ->
                            PaymentMethodType.fromId(methodId)
                        }

                        // Stored before the payment result is checked, so the type is updated even
                        // when no PaymentWebViewResult came back.
                        activity.paymentMethodType = paymentMethodId

                        // If getPaymentDriver returns null for this type, the result is silently
                        // dropped.
                        paymentResult?.let { result ->
                            activity.getPaymentDriver(
                                paymentMethodType = paymentMethodId,
                                callFrom = "PAYMENT_BUY_TICKET_LAUNCHER",
                            )?.handleWebViewResult(result)
                        }
                    }
                }
            }
            // Payment method selection result
            else -> {
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        result.data?.getParcelableExtraCompat(
                            "key_payment_item",
                            PaymentItem::class.java,
                        )?.let {
                            activity.paymentMethod = it.paymentMethod
                            activity.paymentMethodType =
                                PaymentMethodType.fromId(it.paymentMethod.methodId)
                            // For example, a method that requires binding with an empty user
                            // account id or a PENDING account sends the user back to
                            // selectPaymentMethod, while a bound, non-pending account or a method
                            // without binding is applied directly.
                            if (it.paymentMethod.requireBinding) {
                                if (
                                    it.userAccount.id.isEmpty() ||
                                    it.userAccount.status.accountStatus == PaymentMethodAccountStatus.PENDING
                                ) {
                                    activity.selectPaymentMethod(activity.paymentMethodType)
                                } else {
                                    activity.applyPaymentMethod(it.paymentMethod)
                                }
                            } else {
                                activity.applyPaymentMethod(it.paymentMethod)
                            }
                        } ?: run {
                            // A RESULT_OK without a PaymentItem extra is only logged; no field or
                            // view changes.
                            Timber.e(IllegalStateException("Error Payment Selected Null"))
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
