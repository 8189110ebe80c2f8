/*
 * Checks the GopayDeeplinkHandler that Koin holds under the name gopayDeeplink. The handler
 * accepts the midtrans webhook links and turns them into the redirectUrl carried in their params.
 * A responseCode on the link marks the redirect as failed and keeps the redirect's own query, such
 * as its paymentId.
 */
package com.zenronex.jakarta.android.utillities.deeplink

import android.net.Uri
import com.zenronex.jakarta.android.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class GopayDeeplinkHandlerTest : AppTest() {
    /**
     * A getter, so Koin is asked for the handler on each use.
     */
    private val handler get() = GlobalContext.get().get<GopayDeeplinkHandler>(named("gopayDeeplink"))
    private val redirect = "https://app.example/payment/purchase/buy?paymentId=7"

    private fun link(path: String, query: String = "") =
        "https://api.example/$path?params=" + Uri.encode("""{"invoiceId":"1","redirectUrl":"$redirect"}""") + query

    @Test
    fun matchesOnlyTheGopayWebhookPaths() {
        assertTrue(handler.canHandle(link("webhooks/midtrans/payment")))
        assertTrue(handler.canHandle(link("webhooks/midtrans/account")))
        assertFalse(handler.canHandle("https://app.example/payment/bind/buy"))
    }

    @Test
    fun redirectsToTheParamsUrlAndMarksAFailure() {
        assertEquals(redirect, handler.parseRedirectUrl(link("webhooks/midtrans/payment")))
        // A responseCode of 202 adds result=failed and errorCode=202, and paymentId=7 from the
        // redirect stays.
        val failed = Uri.parse(handler.parseRedirectUrl(link("webhooks/midtrans/payment", "&responseCode=202")))
        assertEquals("failed", failed.getQueryParameter("result"))
        assertEquals("202", failed.getQueryParameter("errorCode"))
        assertEquals("7", failed.getQueryParameter("paymentId"))
        // A link without params has nowhere to redirect to.
        assertEquals("", handler.parseRedirectUrl("https://api.example/webhooks/midtrans/payment"))
    }
}
