package com.zenronex.jakarta.android.feature.subscription

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.feature.home.presentation.home.StationBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.home.presentation.subscription.MySubscriptionFragment
import com.zenronex.jakarta.android.feature.home.rows
import com.zenronex.jakarta.android.feature.home.startMain
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentWebViewActivity
import com.zenronex.jakarta.android.feature.subscription.presentation.SubscriptionDetailActivity
import com.zenronex.jakarta.android.feature.subscription.presentation.TicketSubscriptionActivity
import com.zenronex.jakarta.android.feature.subscription.presentation.bottomsheets.VerifySubscriptionPaymentBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.ticket.pickStations
import com.zenronex.jakarta.android.feature.ticket.presentation.ChoosePaymentActivity
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubserver.PaymentState
import stubserver.StubState
import stubserver.SubscriptionEndpoints

/**
 * Buying a subscription as a signed-in rider does: the Subscription tab, the packages of a route
 * (weekly, then monthly), a package's summary, a bound e-wallet, its provider's page, the status page.
 */
class SubscriptionPurchaseTest : AppTest() {

    private fun waitUntil(screen: Activity, condition: () -> Boolean) =
        AppLauncher.waitUntil(shown = { AppLauncher.texts(screen.window.decorView) }, condition = condition)

    /** Hands [started]'s result back to [caller], which started it for a result. */
    private fun deliverResult(caller: Activity, started: Activity) {
        val request = shadowOf(caller).nextStartedActivityForResult.intent
        shadowOf(caller).receiveResult(request, shadowOf(started).resultCode, shadowOf(started).resultIntent)
        AppLauncher.idle()
    }

    @Test
    fun aMonthlyPackageIsBoughtWithABoundWallet() {
        val rider = "user-buy-subscription"
        StubState.users[rider] = StubState.users["user-1"]!!.deepCopy().apply {
            addProperty("id", rider); addProperty("xid", "xid-$rider"); addProperty("phone", "6281200000098")
        }
        PaymentState.bind(rider, 1, 500000.0)
        val main = startMain(rider)
        main.findViewById<View>(R.id.navigationSubscription).performClick()
        AppLauncher.idle()
        (main.activeFragment as MySubscriptionFragment).requireView().findViewById<View>(R.id.btnBuySubscription).performClick()
        val packages = AppLauncher.next(main) as TicketSubscriptionActivity

        packages.findViewById<View>(R.id.tvFromLocation).performClick()
        AppLauncher.idle()
        val sheet = packages.supportFragmentManager.fragments.filterIsInstance<StationBottomSheetDialogFragment>().single()
        pickStations(sheet, "North Terminal", "City Hall")

        // Weekly is preselected and lists the weekly packages only; monthly, the monthly one.
        val names = listOf("Weekly 10 trips", "Monthly 40 trips", "Weekly 20 trips")
        fun listed(): List<View> = packages.findViewById<RecyclerView>(R.id.rvProductSubscription)?.let(::rows).orEmpty()
        fun listedNames() = listed().map { row -> AppLauncher.texts(row).first { it in names } }
        waitUntil(packages) { listedNames() == listOf("Weekly 10 trips", "Weekly 20 trips") }
        packages.findViewById<View>(R.id.cvSubscriptionMonthly).performClick()
        waitUntil(packages) { listedNames() == listOf("Monthly 40 trips") }
        listed().single().performClick()

        val detail = AppLauncher.next(packages) as SubscriptionDetailActivity
        val validUntil = detail.getString(R.string.format_expired_package, formatMillis((StubState.now() + 30 * 86400) * 1000, "dd MMM yyyy"))
        waitUntil(detail) { detail.findViewById<TextView>(R.id.tvExpiredDate).text.toString() == validUntil }
        detail.findViewById<View>(R.id.btnChoosePayment).performClick()
        val picker = AppLauncher.next(detail) as ChoosePaymentActivity
        val groups = picker.findViewById<RecyclerView>(R.id.rvPaymentOptions)
        waitUntil(picker) { groups.childCount == 2 }
        groups.getChildAt(0).findViewById<View>(R.id.containerHeader).performClick()
        val methods = groups.getChildAt(0).findViewById<RecyclerView>(R.id.rvPayments)
        waitUntil(picker) { rows(methods).firstOrNull { it.findViewById<TextView>(R.id.tvLabel).text.toString() == "DANA" }?.performClick() != null }
        deliverResult(detail, picker)

        val pay = AppLauncher.waitFor {
            detail.supportFragmentManager.fragments.filterIsInstance<VerifySubscriptionPaymentBottomSheetDialogFragment>().firstOrNull()
        }.requireView().findViewById<View>(R.id.btnPay)
        waitUntil(detail) { pay.isShown && pay.isEnabled }
        pay.performClick()
        val page = AppLauncher.next(detail) as PaymentWebViewActivity
        val webView = page.findViewById<WebView>(R.id.webView)
        val pageUrl = shadowOf(webView).lastLoadedUrl
        SubscriptionEndpoints.pay(Uri.parse(pageUrl).pathSegments.let { it[it.indexOf("subscriptions") + 1] })
        shadowOf(webView).webViewClient.onPageFinished(webView, JSONObject(URL(pageUrl).readText()).getJSONObject("data").getString("redirectUrl"))
        deliverResult(detail, page)

        val status = AppLauncher.next(detail) as StatusPageActivity
        assertTrue(AppLauncher.texts(status.window.decorView).contains(status.getString(R.string.title_subscription_purchase_success)))
    }
}
