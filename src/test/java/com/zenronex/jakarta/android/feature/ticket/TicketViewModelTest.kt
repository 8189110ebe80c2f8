/*
 * Runs TicketViewModel's ticket calls against the stub server's state, with each test signed in as
 * a user of its own. Every helper starts one view-model call and reads the value it posts through
 * awaitResult, so calls run one after another. PaymentState.bind, TicketEndpoints.pay and
 * TicketEndpoints.tap change the server's state between calls, standing for a bound wallet, a
 * provider's payment and a gate tap. The last two tests only map response objects and need no
 * session.
 */
package com.zenronex.jakarta.android.feature.ticket

import android.os.Looper
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.exception.ApiException
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketEstimationPaymentDetailsResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketInvoiceResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketResponse
import com.zenronex.jakarta.android.feature.ticket.domain.mapper.toTicket
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketChangeStation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimationParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.VoucherParam
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import com.zenronex.jakarta.android.utillities.enums.TapType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubserver.PaymentState
import stubserver.StubState
import stubserver.TicketEndpoints

/** The ticket jobs as the screens run them: TicketViewModel from Koin, against the stand-in server. */
class TicketViewModelTest : AppTest() {
    /**
     * Taken from Koin on first use, inside the running test rather than when the test class is
     * built.
     */
    private val viewModel by lazy { GlobalContext.get().get<TicketViewModel>() }

    private fun signIn(userId: String) {
        // Runs before login, so the device identity is in place when the session is stored.
        installDeviceIdentity()
        // The stub server opens a session for the user; login stores both tokens so that later
        // calls go out as that user.
        val (access, refresh) = StubState.openUserSession(userId)
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
    }

    private fun estimate(qty: Int, roundTrip: Boolean, voucher: String? = null): Result<TicketEstimation>? {
        // The trip always runs from station 1 to station 4, one way or return, for qty riders,
        // with no other options set.
        viewModel.fetchTicketEstimation(TicketEstimationParam(1, 4, qty, roundTrip, null, null, voucher))
        return awaitResult { viewModel.ticketEstimation.value }
    }

    private fun buy(method: Int, changed: String? = null, voucher: String? = null, to: Int = 4): Result<TicketBuy>? {
        // Departs station 1 for one rider, one way; the voucher code also gives its claim and
        // signature strings, e.g. HEMAT5000 gives claim-HEMAT5000 and sig-HEMAT5000.
        val param = TicketBuyParam(1, to, 1, false, method, "https://app/payment/purchase/buy", changed,
            voucher = voucher?.let { VoucherParam(it, "claim-$it", "sig-$it") })
        // A non-null changed id makes the call a destination change for that ticket, and the
        // result is then read from changeDestination instead of ticketBuy.
        if (changed == null) viewModel.buyTicket(param) else viewModel.changeTicketDestination(param)
        return awaitResult { (if (changed == null) viewModel.ticketBuy else viewModel.changeDestination).value }
    }

    private fun tickets(): List<Ticket> {
        viewModel.fetchTickets()
        // An Empty result means there are no tickets, so it gives an empty list instead of being
        // unwrapped.
        return awaitResult { viewModel.tickets.value }.let { if (it is Result.Empty) emptyList() else it.data() }
    }

    private fun pendingCount(): Int {
        viewModel.fetchPendingTicketCount()
        return awaitResult { viewModel.pendingTicketCount.value }.data()
    }

    /**
     * Any result other than a Failure caused by an ApiException, null included, fails the test
     * with a cast exception.
     */
    private fun code(result: Result<*>?) = ((result as Result.Failure).throwable as ApiException).getErrorResponse().errorCode

    @Test
    fun estimatePricesTheFareByReturnAndCount() {
        signIn("user-ticket-estimate")
        // North Terminal to City Hall is 3 stations apart: 3000 + 3 × 1000
        assertEquals(6000.0, estimate(1, false).data<TicketEstimation>().amount, 0.0)
        // Return doubles the 6000 fare and two riders double it again: 6000 × 2 × 2 = 24000.
        assertEquals(24000.0, estimate(2, true).data<TicketEstimation>().amount, 0.0)
    }

    @Test
    fun aVoucherTakesOffItsAmountUnlessUnknownOrExpired() {
        signIn("user-ticket-voucher")
        val discounted = estimate(1, false, "HEMAT5000").data<TicketEstimation>()
        // The voucher takes 5000 off the 6000 fare, which leaves 1000.
        assertEquals(1000.0, discounted.amount, 0.0)
        assertEquals(5000, discounted.voucher!!.discountAmount)
        // An unknown code and an expired code fail with different error codes.
        assertEquals("E_VCR_1", code(estimate(1, false, "NOPE1234")))
        assertEquals("E_VCR_3", code(estimate(1, false, "LAMA2020")))
    }

    @Test
    fun aBoughtTicketStaysPendingUntilTheProviderPays() {
        signIn("user-ticket-buy")
        // Without a bound method 5 the buy fails; the bind below gives the user a balance of
        // 50000.
        assertEquals("E_PAY_2", code(buy(5)))
        PaymentState.bind("user-ticket-buy", 5, 50000.0)
        val invoice = buy(5).data<TicketBuy>()
        assertTrue(invoice.options.redirectUrl.contains("providers/tickets/${invoice.id}/pay"))
        // Until the provider pays, the invoice counts as pending and no ticket is listed.
        assertEquals(1, pendingCount())
        assertTrue(tickets().isEmpty())

        // Once the invoice is paid, the ticket is listed with tap type IN and nothing is pending.
        TicketEndpoints.pay(invoice.id)
        val ticket = tickets().single()
        assertEquals("City Hall", ticket.destinationStation.name)
        assertEquals(TapType.IN, ticket.tapType)
        assertEquals(0, pendingCount())
    }

    @Test
    fun theIssuedCheckReportsTheTicketOnceThePendingCountDrops() {
        signIn("user-ticket-check")
        PaymentState.bind("user-ticket-check", 5)
        val invoice = buy(5).data<TicketBuy>()
        assertEquals(1, pendingCount())
        TicketEndpoints.pay(invoice.id)
        // The trigger is sent after the pay, so the recount sees the count at zero and reports
        // true.
        viewModel.checkTicketIssued()
        // the recount waits 5 s of real time on Rx's computation scheduler, after the main thread
        // has taken the trigger's answer
        val check = AppLauncher.waitFor(Duration.ZERO) { viewModel.pendingTicketCheck.value as? Result.Success }
        assertEquals(true, check.data)
    }

    @Test
    fun aFreeVoucherIssuesTheTicketAtOnce() {
        signIn("user-ticket-free")
        // This voucher makes the fare free, so method 0 issues the ticket without any payment
        // step.
        buy(0, voucher = "GRATIS2024").data<TicketBuy>()
        assertEquals(1, tickets().size)
    }

    @Test
    fun theQrFollowsTapInAndTapOut() {
        signIn("user-ticket-qr")
        // The fare to station 2 is 3000 + 1 × 1000 = 4000, which HEMAT5000 covers, so no payment
        // is needed.
        buy(0, voucher = "HEMAT5000", to = 2).data<TicketBuy>()
        val id = tickets().single().ticketId
        fun detail(): Ticket {
            // The detail arrives as a Pair whose first value is the ticket.
            viewModel.fetchTicketDetail(id, true)
            return awaitResult { viewModel.ticketDetail.value }.data<Pair<Ticket, Boolean>>().first
        }
        assertTrue(detail().tapInCode.isNotEmpty())
        // The first tap moves the ticket to OUT with a tap-out code; the second ends the trip, so
        // the ticket leaves the list.
        TicketEndpoints.tap(id)
        assertEquals(TapType.OUT, detail().run { assertTrue(tapOutCode.isNotEmpty()); tapType })
        TicketEndpoints.tap(id)
        assertTrue(tickets().isEmpty())
    }

    @Test
    fun changingTheDestinationReplacesTheTicket() {
        signIn("user-ticket-change")
        PaymentState.bind("user-ticket-change", 5)
        TicketEndpoints.pay(buy(5).data<TicketBuy>().id)
        val old = tickets().single()
        viewModel.fetchChangeDestinationStations(old.ticketId)
        val items = awaitResult { viewModel.changeDestinationStations.value }.data<TicketChangeStation>().items
        // The list leaves out the departure, station 1, and the current destination, station 4.
        assertEquals(listOf(2, 3, 5, 6), items.map { it.destination.id })
        // To Harbour Gate costs 8000, 2000 more than the 6000 to City Hall; a nearer station costs nothing
        assertEquals(listOf(0.0, 0.0, 1000.0, 2000.0), items.map { it.price })

        // Station 3 is nearer than City Hall and costs 0.0 above, so method 0 makes the change.
        buy(0, changed = old.ticketId, to = 3).data<TicketBuy>()
        val changed = tickets().single()
        assertEquals("Old Market", changed.destinationStation.name)
        // The change issues a new ticket id, with flag code 2, and does not keep the old ticket.
        assertTrue(changed.ticketId != old.ticketId && changed.flag.code == 2)
    }

    @Test
    fun theCompanyQuotaCoversOneActiveBusinessTicket() {
        signIn("user-ticket-none")
        // A user with no company fails with E_CT_1; user-2's company quota allows one ticket, and
        // a second while that one is active fails with E_CT_4.
        assertEquals("E_CT_1", code(buy(12)))
        signIn("user-2")
        buy(12).data<TicketBuy>()
        assertEquals(1, tickets().size)
        assertEquals("E_CT_4", code(buy(12)))
    }

    @Test
    fun historyListsTheInvoicesOfTheChosenDays() {
        signIn("user-ticket-history")
        val invoice = buy(0, voucher = "HEMAT5000", to = 2).data<TicketBuy>()
        val now = StubState.now()
        // The window runs from one day (86400 seconds) before now to a minute after it, so the
        // ticket just bought falls inside it.
        viewModel.fetchActivityHistory(0, 5, now - 86400, now + 60)
        val entry = awaitResult { viewModel.activityHistory.value }.data<List<Ticket>>().single()
        assertEquals(invoice.invoiceNumber, entry.invoiceNumber)
        assertEquals(TapType.USED, entry.tapType)
        // A window from three days back to two days back holds no invoice, so the result is Empty.
        viewModel.fetchActivityHistory(0, 5, now - 3 * 86400, now - 2 * 86400)
        assertTrue(awaitResult { viewModel.activityHistory.value } is Result.Empty)
    }

    @Test
    fun aTicketWithoutPaymentItemsCountsNone() {
        val invoice = TicketInvoiceResponse(
            paymentDetails = TicketEstimationPaymentDetailsResponse(emptyList(), null, null), hasPublished = true
        )
        // An invoice with an empty list of payment items maps to a ticket count of 0.
        assertEquals(0, TicketResponse(invoice = invoice, hasPublished = true).toTicket().ticketCount)
    }

    @Test
    fun aTapInTimeInMillisecondsAwaitsTheTapOut() {
        // A tap-in time given as a millisecond timestamp still counts as tapped in, so the ticket
        // waits for its tap out.
        assertEquals(TapType.OUT, TicketResponse(tapInAt = "1765700000000", hasPublished = true).toTicket().tapType)
    }
}
