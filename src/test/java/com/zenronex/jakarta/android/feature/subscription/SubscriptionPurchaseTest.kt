/*
 * Buys a monthly subscription through the screens as a signed-in rider, one screen after another.
 * The route starts at the Subscription tab and the package list, where a route is picked in the
 * station sheet, and ends at the package summary, a payment method, the provider's page and the
 * status page. Each screen is reached through AppLauncher.next from the one before it. Helpers
 * from the ticket tests pick the stations, choose the method and pay. PaymentState.bind runs
 * before rider signs in.
 */
package com.zenronex.jakarta.android.feature.subscription

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.feature.home.presentation.home.StationBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.home.presentation.subscription.MySubscriptionFragment
import com.zenronex.jakarta.android.feature.home.rows
import com.zenronex.jakarta.android.feature.subscription.presentation.SubscriptionDetailActivity
import com.zenronex.jakarta.android.feature.subscription.presentation.TicketSubscriptionActivity
import com.zenronex.jakarta.android.feature.subscription.presentation.bottomsheets.VerifySubscriptionPaymentBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.ticket.chooseMethod
import com.zenronex.jakarta.android.feature.ticket.payOnTheProviderPage
import com.zenronex.jakarta.android.feature.ticket.pickStations
import com.zenronex.jakarta.android.feature.ticket.rider
import com.zenronex.jakarta.android.feature.ticket.waitUntil
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.PaymentState
import stubserver.StubState
import stubserver.SubscriptionEndpoints

/**
 * Buying a subscription as a signed-in rider does: the Subscription tab, the packages of a route
 * (weekly, then monthly), a package's summary, a bound e-wallet, its provider's page, the status page.
 */
class SubscriptionPurchaseTest : AppTest() {

    @Test
    fun aMonthlyPackageIsBoughtWithABoundWallet() {
        PaymentState.bind("user-buy-subscription", 1, 500000.0)
        val main = rider("user-buy-subscription")
        main.findViewById<View>(R.id.navigationSubscription).performClick()
        // idle lets the tab switch finish, so activeFragment is the MySubscriptionFragment.
        AppLauncher.idle()
        (main.activeFragment as MySubscriptionFragment).requireView().findViewById<View>(R.id.btnBuySubscription).performClick()
        val packages = AppLauncher.next(main) as TicketSubscriptionActivity

        packages.findViewById<View>(R.id.tvFromLocation).performClick()
        AppLauncher.idle()
        // Tapping tvFromLocation opens the station sheet; single fails if the sheet is missing or
        // shown twice.
        val sheet = packages.supportFragmentManager.fragments.filterIsInstance<StationBottomSheetDialogFragment>().single()
        pickStations(sheet, "North Terminal", "City Hall")

        // Weekly is preselected and lists the weekly packages only; monthly, the monthly one.
        val names = listOf("Weekly 10 trips", "Monthly 40 trips", "Weekly 20 trips")
        // Reads the package rows afresh on each call; before the list is on screen it gives an
        // empty list rather than failing.
        fun listed(): List<View> = packages.findViewById<RecyclerView>(R.id.rvProductSubscription)?.let(::rows).orEmpty()
        // Each row is named by its first text that is one of names, so other texts on the row are
        // ignored.
        fun listedNames() = listed().map { row -> AppLauncher.texts(row).first { it in names } }
        waitUntil(packages) { listedNames() == listOf("Weekly 10 trips", "Weekly 20 trips") }
        packages.findViewById<View>(R.id.cvSubscriptionMonthly).performClick()
        waitUntil(packages) { listedNames() == listOf("Monthly 40 trips") }
        // Exactly one monthly package is listed, so its row is the one tapped.
        listed().single().performClick()

        val detail = AppLauncher.next(packages) as SubscriptionDetailActivity
        // StubState.now() is taken in seconds here: adding 30 * 86400 moves it 30 days on, and *
        // 1000 gives the milliseconds that formatMillis takes. The detail screen must show that
        // date.
        val validUntil = detail.getString(R.string.format_expired_package, formatMillis((StubState.now() + 30 * 86400) * 1000, "dd MMM yyyy"))
        waitUntil(detail) { detail.findViewById<TextView>(R.id.tvExpiredDate).text.toString() == validUntil }
        detail.findViewById<View>(R.id.btnChoosePayment).performClick()
        chooseMethod(detail, 0, "DANA")
        // waitFor repeats the lookup until the verify sheet has been added; firstOrNull keeps the
        // value null until then.
        val verify = AppLauncher.waitFor {
            detail.supportFragmentManager.fragments.filterIsInstance<VerifySubscriptionPaymentBottomSheetDialogFragment>().firstOrNull()
        }
        payOnTheProviderPage(detail, verify, "subscriptions", SubscriptionEndpoints::pay)

        val status = AppLauncher.next(detail) as StatusPageActivity
        // Success is proven by the success title appearing among all the texts of the status
        // page's window.
        assertTrue(AppLauncher.texts(status.window.decorView).contains(status.getString(R.string.title_subscription_purchase_success)))
    }
}
