/*
 * Routes an activity result back into SubscriptionDetailActivity, choosing the handling by the
 * resultType given at construction: 1 for the payment web view, 0 for a subscription-flow status,
 * and any other value for a chosen payment item. Each branch acts only when the result code is
 * RESULT_OK. The branches write selectedPaymentMethodType and paymentMethod on the activity, then
 * call ensurePaymentDriver for a driver keyed by that type. If ensurePaymentDriver returns null,
 * the driver call is skipped.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenbevex.utils.exts.toIntOrZero
import timber.log.Timber

class SubscriptionDetailResultCallback(
  val activity: SubscriptionDetailActivity,
  val resultType: Int
) : ActivityResultCallback<ActivityResult> {

  override fun onActivityResult(result: ActivityResult) {
    when (resultType) {
      // Result of the payment web view
      1 -> {
        if (result.resultCode == RESULT_OK) {
          val paymentWebViewResult = result.data?.getParcelableExtraCompat(
            "key_webview_callback_result",
            PaymentWebViewResult::class.java
          )

          // getIntExtra falls back to 0 when the extra is absent, so a result without a payment
          // type still gets an id to look up.
          val paymentType = result.data?.getIntExtra("key_webview_callback_payment_result", 0).toIntOrZero()
          val type = PaymentMethodType.fromId(paymentType)
          // The type is stored on the activity even when no web view result is present, so it is
          // kept whether or not a driver call follows.
          activity.selectedPaymentMethodType = type

          // The driver receives the web view result only if the parcelable extra was present.
          paymentWebViewResult?.let { webViewResult ->
            activity.ensurePaymentDriver(
              paymentMethodType = type,
              offersHash = "PAYMENT_PACKAGE_SUMMARY_LAUNCHER"
            )?.handleWebViewResult(
              result = webViewResult
            )
          }
        }
      }
      // Status returned by the subscription flow
      0 -> {
        if (result.resultCode == RESULT_OK) {
          // A missing extra or an unmatched status string falls through both cases and leaves the
          // activity open.
          when (
            result.data?.getStringExtra(
              "key_status_result"
            )
          ) {
            "to_home_result" -> {
              MainActivity.start(
                activity,
              )
              activity.finish()
            }
            "to_subscription_page_result" -> {
              // NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity starts
              // as its root. The extra passes the subscription navigation id.
              Intent(activity, MainActivity::class.java).also { goBackToSubscriptionListIntent ->
                goBackToSubscriptionListIntent.putExtra("key_bottom_nav_id", R.id.navigationSubscription)
                goBackToSubscriptionListIntent.flags =
                  Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(goBackToSubscriptionListIntent)
              }
              activity.finish()
            }
          }
        }
      }
      // Selected payment item
      else -> {
        if (result.resultCode == RESULT_OK) {
          val paymentItem = result.data?.getParcelableExtraCompat("key_payment_item", PaymentItem::class.java)
          if (paymentItem != null) {
            val paymentMethod = paymentItem.paymentMethod
            activity.paymentMethod = paymentMethod
            activity.selectedPaymentMethodType = PaymentMethodType.fromId(paymentMethod.methodId)
            // Binding methods need an account, and that account must be neither blank nor pending
            // before the driver can be used. Otherwise the activity's updatePaymentMethod handles
            // it, using the type set just above.
            if (paymentMethod.requireBinding) {
              val account = paymentItem.userAccount
              if (account.id.isEmpty() || account.status.accountStatus == PaymentMethodAccountStatus.PENDING) {
                activity.updatePaymentMethod(
                  paymentType = activity.selectedPaymentMethodType,
                )
              } else {
                // A bound, non-pending account goes through the same driver path as a method that
                // needs no binding.
                val type = PaymentMethodType.fromId(
                  paymentMethod.methodId
                )
                activity.selectedPaymentMethodType = type
                activity.ensurePaymentDriver(
                  paymentMethodType = type,
                  offersHash = "PAYMENT_PACKAGE_SUMMARY_GET_PAYMENT_BALANCE"
                )?.setPaymentMethod(paymentMethod)
              }
            } else {
              val type = PaymentMethodType.fromId(
                paymentMethod.methodId
              )
              activity.selectedPaymentMethodType = type
              activity.ensurePaymentDriver(
                paymentMethodType = type,
                offersHash = "PAYMENT_PACKAGE_SUMMARY_GET_PAYMENT_BALANCE"
              )?.setPaymentMethod(paymentMethod)
            }
          } else {
            Timber.d(IllegalStateException("Error Payment Selected Null"))
          }

        }
      }
    }

  }

}
