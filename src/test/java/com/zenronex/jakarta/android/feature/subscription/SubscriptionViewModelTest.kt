/*
 * Exercises SubscriptionViewModel from Koin: products for a route, buying with and without a bound
 * payment method, paying, checking pending purchases and claiming trips until none are left. logIn
 * opens a session in StubState and hands its tokens to AccountManager, so calls are made as that
 * user. buyWeekly builds on logIn to bind a method and buy. Tests that buy each use their own user
 * id, so one test's purchases stay out of another's counts. Failures are read through errorCode,
 * which expects an ApiException inside a Failure.
 */
package com.zenronex.jakarta.android.feature.subscription

import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.exception.ApiException
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionBuyParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionEstimationParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionListParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.Subscription
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionTransaction
import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import stubserver.PaymentState
import stubserver.StubState
import stubserver.SubscriptionEndpoints

/** The subscription jobs as the screens run them: SubscriptionViewModel from Koin, against the stand-in server. */
class SubscriptionViewModelTest : AppTest() {
    /**
     * lazy, so the model is taken from Koin on first use, after setUp has installed the device
     * identity.
     */
    private val viewModel by lazy { GlobalContext.get().get<SubscriptionViewModel>() }

    @Before
    fun setUp() = installDeviceIdentity()

    private fun logIn(userId: String) {
        // openUserSession returns an access token and a refresh token, each with its expiry, and
        // login stores them as given.
        val (access, refresh) = StubState.openUserSession(userId)
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
    }

    /** Buys product 1 (weekly, 10 trips) from station 1 to 3 with a bound DANA account. */
    private fun buyWeekly(userId: String): SubscriptionInvoice {
        logIn(userId)
        // The method is bound before buying; buyingNeedsABoundMethodAndAProductInStock shows that
        // the buy fails with E_PAY_2 without it.
        PaymentState.bind(userId, 1)
        viewModel.buySubscription(SubscriptionBuyParam(1, 3, 1, 1, "https://app/payment/purchase/subscription", "a@b.co", null))
        // data fails the test if the purchase ends in Failure.
        return awaitResult { viewModel.buyResult.value }.data()
    }

    /**
     * Any result other than a Failure whose throwable is an ApiException fails one of the casts
     * with a ClassCastException.
     */
    private fun errorCode(result: Result<*>?) =
        ((result as Result.Failure<*>).throwable as ApiException).getErrorResponse().errorCode

    @Test
    fun catalogueIsPricedForTheRouteAndFilteredByPeriod() {
        // Stations 1 and 3 are two apart: 5000 a trip; the monthly product is 40 trips less 20%.
        viewModel.getSubscriptionProductList(SubscriptionListParam(originStationId = "1", destinationStationId = "3", periodId = "2"))
        val monthly = awaitResult { viewModel.productList.value }.data<List<Subscription>>()
        assertEquals(listOf("Monthly 40 trips" to 160000.0), monthly.map { it.product.name to it.product.unitPrice })

        viewModel.getSubscriptionProductList(SubscriptionListParam(originStationId = "1", destinationStationId = "3"))
        // Without periodId, all three products come back, weekly and monthly together.
        assertEquals(3, awaitResult { viewModel.productList.value }.data<List<Subscription>>().size)
    }

    @Test
    fun aBoughtSubscriptionIsPendingUntilPaidThenListed() {
        val invoice = buyWeekly("user-sub-buy")
        assertEquals(45000.0, invoice.amount, 0.0)
        // Until it is paid, the purchase counts only as one pending item, and the user's
        // subscription list stays Empty.
        assertEquals(2, invoice.status.code)
        viewModel.getPendingSubscriptionCount()
        assertEquals(1, awaitResult { viewModel.pendingCount.value }.data<Int>())
        viewModel.getUserSubscriptionList(SubscriptionListParam())
        assertTrue(awaitResult { viewModel.userSubscriptions.value } is Result.Empty)

        // Paying the invoice through SubscriptionEndpoints makes the pending check report true,
        // and the route's list then holds the purchase with all 10 trips unused.
        SubscriptionEndpoints.pay(invoice.id)
        viewModel.triggerCheckPendingSubscription(1)
        assertEquals(true, awaitResult { viewModel.pendingCheck.value }.data<Boolean>())
        viewModel.getUserSubscriptionList(SubscriptionListParam(originStationId = "1", destinationStationId = "3"))
        val mine = awaitResult { viewModel.userSubscriptions.value }.data<List<SubscriptionTransaction>>()
        assertEquals(listOf(10 to 0), mine.map { it.stock to it.used })
    }

    @Test
    fun claimsUseTheSubscriptionsTicketsUntilNoneIsLeft() {
        val invoice = buyWeekly("user-sub-claim")
        SubscriptionEndpoints.pay(invoice.id)
        // Ten claims succeed, one for each trip of the weekly product; data fails the test if any
        // of them fails.
        repeat(10) {
            viewModel.claimTicket(invoice.id)
            awaitResult { viewModel.claimResult.value }.data<SubscriptionInvoice>()
        }
        viewModel.claimTicket(invoice.id)
        // The eleventh claim finds no trip left and fails with E_SUB_1.
        assertEquals("E_SUB_1", errorCode(awaitResult { viewModel.claimResult.value }))
    }

    @Test
    fun buyingNeedsABoundMethodAndAProductInStock() {
        logIn("user-sub-unbound")
        viewModel.buySubscription(SubscriptionBuyParam(1, 3, 1, 1, "https://app/payment/purchase/subscription", "a@b.co", null))
        // With no method bound for this user, the buy fails with E_PAY_2.
        assertEquals("E_PAY_2", errorCode(awaitResult { viewModel.buyResult.value }))

        viewModel.postSubscriptionEstimation(SubscriptionEstimationParam(1, 3, 3, null))
        // The estimation request with these arguments is rejected with E_P_12.
        assertEquals("E_P_12", errorCode(awaitResult { viewModel.estimation.value }))
    }
}
