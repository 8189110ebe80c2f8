/*
 * Payment path segments that TicketPurchaseDeeplinkHandler finds by substring, covering bind or
 * purchase flows for tickets and subscriptions.
 */
package com.zenronex.jakarta.android.utillities.deeplink

enum class TicketPurchaseDeeplinkPath(val path: String) {
    PAYMENT_BINDING_PURCHASE(path = "payment/bind/buy"),
    PAYMENT_PURCHASE(path = "payment/purchase/buy"),
    PAYMENT_SUBSCRIPTION_BINDING(path = "payment/bind/subscription"),
    PAYMENT_SUBSCRIPTION_PURCHASE(path = "payment/purchase/subscription"),
}
