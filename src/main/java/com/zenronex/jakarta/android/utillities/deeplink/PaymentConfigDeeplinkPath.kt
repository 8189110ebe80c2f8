/*
 * Path fragments that route a link to payment binding configuration.
 */
package com.zenronex.jakarta.android.utillities.deeplink

enum class PaymentConfigDeeplinkPath(val path: String) {
    PAYMENT_CONFIG_BINDING("payment/bind/config"),
    PAYMENT_CONFIG_UNBINDING("payment/unbind/config")
}
