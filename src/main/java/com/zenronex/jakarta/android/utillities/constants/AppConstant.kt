/*
 * Builds payment endpoint URL strings from ConfigConstant.BASE_URL plus a payment path ending in a
 * paymentId query key, and lists five redirect path strings. Callers append a payment id directly
 * to the end of each URL.
 */
package com.zenronex.jakarta.android.utillities.constants

object AppConstant {
    /**
     * Computed once when AppConstant is first accessed, which also loads ConfigConstant's native
     * library and reads BASE_URL.
     */
    val purchaseBuyUrl: String =
        "${ConfigConstant.BASE_URL}payment/purchase/buy?paymentId="

    /**
     * Holds exactly the same text as purchaseBuyUrl.
     */
    val purchaseBuyUrlAlt: String =
        "${ConfigConstant.BASE_URL}payment/purchase/buy?paymentId="

    val bindBuyUrl: String =
        "${ConfigConstant.BASE_URL}payment/bind/buy?paymentId="

    val bindSubscriptionUrl: String =
        "${ConfigConstant.BASE_URL}payment/bind/subscription?paymentId="

    val purchaseSubscriptionUrl: String =
        "${ConfigConstant.BASE_URL}payment/purchase/subscription?paymentId="

    val bindConfigUrl: String =
        "${ConfigConstant.BASE_URL}payment/bind/config?paymentId="

    val unbindConfigUrl: String =
        "${ConfigConstant.BASE_URL}payment/unbind/config?paymentId="

    val redirectPaths: List<String> =
        listOf(
            "/success-pin/martipay",
            "/success-login/martipay",
            "/Success-payment/martipay",
            "/expired-pin/martipay",
            "/expired-link/martipay",
        )
}
