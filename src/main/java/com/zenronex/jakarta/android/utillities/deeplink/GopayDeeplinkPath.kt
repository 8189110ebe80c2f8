/*
 * Path fragments that mark a link as a gopay webhook.
 */
package com.zenronex.jakarta.android.utillities.deeplink

enum class GopayDeeplinkPath(val path: String) {
    PAYMENT_BINDING_GOPAY("webhooks/midtrans/account"),
    PAYMENT_PURCHASE_GOPAY("webhooks/midtrans/payment")
}
