package com.zenronex.jakarta.android.utillities.deeplink

/**
 * The path is matched as a substring, so it must not occur inside the payment paths that end in
 * "subscription" (TicketPurchaseDeeplinkPath).
 */
enum class SubscriptionDeeplinkPath(val path: String) {
    /**
     * Any new or changed path needs the same substring check against the payment paths.
     */
    SUBSCRIPTION_PAGE("page/subscription")
}
