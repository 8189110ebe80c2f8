package com.zenronex.jakarta.android.feature.ticket

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sylatix.sonic.widget.SonicView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.home.presentation.home.HomeFragment
import com.zenronex.jakarta.android.feature.home.presentation.home.StationBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.home.presentation.ticket.TicketFragment
import com.zenronex.jakarta.android.feature.home.rows
import com.zenronex.jakarta.android.feature.home.startMain
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentWebViewActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.BusinessTicketActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.BuyTicketActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.ChoosePaymentActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet.VerifyPaymentBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenronex.jakarta.android.utillities.utils.MasterCardSonicUtils
import com.zenronex.jakarta.android.utillities.utils.getTodayDate
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubserver.PaymentState
import stubserver.StubState
import stubserver.TicketEndpoints

/** Waits for [condition] while the app works, showing [screen]'s texts if it never holds. */
internal fun waitUntil(screen: Activity, condition: () -> Boolean) =
    AppLauncher.waitUntil(shown = { AppLauncher.texts(screen.window.decorView) }, condition = condition)

/** A rider of its own (a copy of user-1, with its own phone number), signed in on the main screen. */
internal fun rider(id: String): MainActivity {
    // The deep copy keeps these edits off user-1. The phone ends in the id's hash as an unsigned
    // number, so it has no minus sign: a hash of -1 becomes 4294967295.
    StubState.users[id] = StubState.users["user-1"]!!.deepCopy().apply {
        addProperty("id", id); addProperty("xid", "xid-$id"); addProperty("phone", "62812${id.hashCode().toUInt()}")
    }
    return startMain(id)
}

/** In the station sheet, [from] among the departures, then [to] among the destinations it lists then. */
internal fun pickStations(sheet: StationBottomSheetDialogFragment, from: String, to: String) = listOf(from to true, to to false).forEach { (name, departures) ->
    AppLauncher.waitUntil(shown = { AppLauncher.texts(sheet.requireView()) }) {
        // The departure list contains [from] and the destination list does not. That check tells
        // which list is showing, and the && holds back the click until the right one is up.
        val list = rows(sheet.requireView().findViewById(R.id.rvList))
        val names = list.map { it.findViewById<TextView>(R.id.tvStation).text.toString() }
        (from in names) == departures && name in names && list[names.indexOf(name)].performClick()
    }
    AppLauncher.idle()
}

/** Hands [started]'s result back to [caller], which started it for a result. */
internal fun deliverResult(caller: Activity, started: Activity) {
    // Robolectric never returns a result by itself. The caller's next started-for-result intent is
    // paired here with the started screen's result code and data.
    val request = shadowOf(caller).nextStartedActivityForResult.intent
    shadowOf(caller).receiveResult(request, shadowOf(started).resultCode, shadowOf(started).resultIntent)
    AppLauncher.idle()
}

/** On the payment picker [caller] opened, [method] of its [group] (0 e-wallets, 1 banks and cards). */
internal fun chooseMethod(caller: Activity, group: Int, method: String) {
    val picker = AppLauncher.next(caller) as ChoosePaymentActivity
    val groups = picker.findViewById<RecyclerView>(R.id.rvPaymentOptions)
    // Both groups must be bound before a header is tapped.
    waitUntil(picker) { groups.childCount == 2 }
    // Tapping the header opens the group, which fills its method list.
    groups.getChildAt(group).findViewById<View>(R.id.containerHeader).performClick()
    val methods = groups.getChildAt(group).findViewById<RecyclerView>(R.id.rvPayments)
    // Retries until a row with exactly that label exists and takes the click.
    waitUntil(picker) { rows(methods).firstOrNull { it.findViewById<TextView>(R.id.tvLabel).text.toString() == method }?.performClick() != null }
    deliverResult(caller, picker)
}

/**
 * The verify sheet's Pay (once the sheet allows it), then the provider's page [caller] opens: the
 * provider takes the payment ([pay] with the invoice id of the page's `.../{kind}/{id}/pay`) and
 * its page sends the web view on, whose result goes back to [caller].
 */
internal fun payOnTheProviderPage(caller: Activity, sheet: Fragment, kind: String, pay: (String) -> Unit) {
    val button = sheet.requireView().findViewById<View>(R.id.btnPay)
    // Pay is tapped only once it is visible and enabled, so the click is not lost.
    waitUntil(caller) { button.isShown && button.isEnabled }
    button.performClick()
    val page = AppLauncher.next(caller) as PaymentWebViewActivity
    val webView = page.findViewById<WebView>(R.id.webView)
    val pageUrl = shadowOf(webView).lastLoadedUrl
    // The invoice id is the segment after [kind]. For .../providers/tickets/42/pay with kind
    // "tickets", it is "42".
    pay(Uri.parse(pageUrl).pathSegments.let { it[it.indexOf(kind) + 1] })
    // The page's URL returns JSON whose data.redirectUrl is where the page sends the web view.
    // Calling onPageFinished with it plays that step.
    shadowOf(webView).webViewClient.onPageFinished(webView, JSONObject(URL(pageUrl).readText()).getJSONObject("data").getString("redirectUrl"))
    deliverResult(caller, page)
}

/**
 * Buying a ticket as a signed-in rider does, from Home's buy card (North Terminal to Garden Park,
 * 4,000): paid with a method through its provider's page, free by a voucher, or claimed on the
 * company's quota; each ends on the status page.
 */
class TicketPurchaseTest : AppTest() {

    /** Home's buy card from North Terminal to Garden Park, then Buy: the screen it opens. */
    private fun buyCard(main: MainActivity): Activity {
        val home = (main.activeFragment as HomeFragment).requireView()
        home.findViewById<View>(R.id.tvDeparture).performClick()
        AppLauncher.idle()
        val sheet = (main.activeFragment as HomeFragment).childFragmentManager.fragments
            .filterIsInstance<StationBottomSheetDialogFragment>().single()
        pickStations(sheet, "North Terminal", "Garden Park")
        (main.activeFragment as HomeFragment).unsecurePreferences.value.putString("last_date_show_operational_time_reminder", getTodayDate())
        home.findViewById<View>(R.id.btnBuyTicket).performClick()
        // Which screen opens depends on the rider: BuyTicketActivity or BusinessTicketActivity.
        return AppLauncher.next(main)!!
    }

    /** Buy, then [method] of the payment picker's [group]. */
    private fun choose(buy: BuyTicketActivity, group: Int, method: String) {
        // Buy waits until the total shows the loaded 4,000 fare.
        waitUntil(buy) { buy.viewBinding.tvPriceTotal.text.toString() == 4000.0.formatRupiah() }
        buy.viewBinding.btnBuy.performClick()
        chooseMethod(buy, group, method)
    }

    /** The verify sheet's Pay, the provider's page (paid by the provider), the status page, then View Ticket. */
    private fun pay(buy: BuyTicketActivity, sonic: Boolean = false): MainActivity {
        val sheet = AppLauncher.waitFor { buy.supportFragmentManager.fragments.filterIsInstance<VerifyPaymentBottomSheetDialogFragment>().firstOrNull() }
        payOnTheProviderPage(buy, sheet, "tickets", TicketEndpoints::pay)
        return viewTicket(buy, sonic)
    }

    /**
     * The status page [from] opens says the ticket is bought (after a Mastercard payment, once its
     * [sonic] cue has played: the host loads its sound and shows its animation); View Ticket opens
     * the Ticket tab.
     */
    private fun viewTicket(from: Activity, sonic: Boolean = false): MainActivity {
        val status = AppLauncher.next(from) as StatusPageActivity
        if (sonic) {
            // The sound pool never finishes loading in a test on its own, so the load is reported
            // by hand.
            shadowOf(MasterCardSonicUtils.sonicController.soundController!!.soundPool).notifyResourceLoaded(R.raw.audio, true)
            val view = status.findViewById<SonicView>(R.id.sonicView)
            waitUntil(status) { view.composition != null }
            view.drawable.setVisible(true, false)
        }
        waitUntil(status) { AppLauncher.texts(status.window.decorView).contains(status.getString(R.string.title_buy_success)) }
        status.findViewById<View>(R.id.btnPositive).performClick()
        deliverResult(from, status)
        return AppLauncher.next(from) as MainActivity
    }

    private fun assertTicketShown(main: MainActivity) {
        val list = (main.activeFragment as TicketFragment).requireView().findViewById<RecyclerView>(R.id.rvTicket)
        waitUntil(main) { rows(list).any { "Garden Park" in AppLauncher.texts(it) } }
    }

    /** An unbound e-wallet leads to the payment settings; a bound one pays on its page and the ticket shows. */
    @Test
    fun aTicketPaidWithABoundWalletShowsOnTheTicketTab() {
        val buy = buyCard(rider("user-buy-wallet")) as BuyTicketActivity
        choose(buy, 0, "OVO")
        // With no method bound, OVO leads to the payment settings instead of the verify sheet.
        assertEquals(PaymentConfigActivity::class.java.name, AppLauncher.waitFor { shadowOf(buy).nextStartedActivity }.component?.className)

        // Once the rider has a bound method, DANA reaches the verify sheet and pays.
        PaymentState.bind("user-buy-wallet", 1, 50000.0)
        choose(buy, 0, "DANA")
        assertTicketShown(pay(buy))
    }

    @Test
    fun aTicketPaidWithMastercardShowsOnTheTicketTab() {
        val buy = buyCard(rider("user-buy-card")) as BuyTicketActivity
        choose(buy, 1, "Mastercard")
        // With sonic = true, the status page plays the sonic before it shows the status.
        assertTicketShown(pay(buy, sonic = true))
    }

    /** A voucher that covers the fare makes the ticket free: Buy ends on the status page. */
    @Test
    fun aTicketMadeFreeByAVoucherIsBoughtAtOnce() {
        val buy = buyCard(rider("user-buy-free")) as BuyTicketActivity
        buy.viewBinding.vfTripType.findViewById<EditText>(R.id.etVoucher).setText("HEMAT5000")
        // HEMAT5000 takes 5000 off a 4,000 fare, and the total shows 0, not a negative amount.
        waitUntil(buy) { buy.viewBinding.tvPriceTotal.text.toString() == 0.0.formatRupiah() }
        // A free ticket skips the payment picker, so Buy opens the status page directly.
        buy.viewBinding.btnBuy.performClick()
        assertTicketShown(viewTicket(buy))
    }

    /** A rider of a company in the data file is a business account: Buy opens the claim on its quota. */
    @Test
    fun aBusinessRiderClaimsATicketOnTheCompanyQuota() {
        val claim = buyCard(rider("user-business")) as BusinessTicketActivity
        // Claim waits for the Free label to show.
        waitUntil(claim) { AppLauncher.texts(claim.window.decorView).contains(claim.getString(R.string.label_free)) }
        claim.findViewById<View>(R.id.btnClaimTicket).performClick()
        val status = AppLauncher.next(claim) as StatusPageActivity
        assertTrue(AppLauncher.texts(status.window.decorView).contains(status.getString(R.string.title_claim_success)))
    }
}
