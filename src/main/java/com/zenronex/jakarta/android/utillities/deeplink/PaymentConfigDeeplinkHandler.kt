/*
 * Opens PaymentConfigActivity for links that contain a bind-config or unbind-config path, passing
 * the link as a parsed Uri. canHandle and handle both use substring matching against
 * PaymentConfigDeeplinkPath. A link accepted by canHandle therefore always opens the activity and
 * returns true, and any other link returns false.
 */
package com.zenronex.jakarta.android.utillities.deeplink

import android.content.Context
import android.net.Uri
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity

class PaymentConfigDeeplinkHandler : DeeplinkHandler {

    override fun canHandle(path: String): Boolean {
        return PaymentConfigDeeplinkPath.entries.any { path.contains(it.path) }
    }

    override fun handle(context: Context, path: String): Boolean {
        // The first fragment found, in enum order, decides the branch.
        val deeplinkPath = PaymentConfigDeeplinkPath.entries.firstOrNull { path.contains(it.path) }
        when (deeplinkPath) {
            PaymentConfigDeeplinkPath.PAYMENT_CONFIG_BINDING,
            PaymentConfigDeeplinkPath.PAYMENT_CONFIG_UNBINDING -> {
                val uri = Uri.parse(path)
                PaymentConfigActivity.startActivity(context, uri)
                return true
            }

            else -> return false
        }
    }
}
