/*
 * Checks how payment drivers read provider callback URLs, and what a driver then does with a
 * result. The PaymentConfigActivity started before each test supplies resolveDriver, which picks a
 * driver for a method type. After that call, result() reads CallbackEvaluatorHolder's evaluator
 * and asks it to judge a URL under StubServer's base for a purpose. The later tests take the
 * driver returned by the same call and give it invoices, listeners and web view results. Between
 * calls they change server state through PaymentState, TicketEndpoints and SubscriptionEndpoints.
 */
package com.zenronex.jakarta.android.feature.payment

import android.content.Intent
import android.os.Looper
import com.zenbevex.nucleo.data.model.ApiError
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.driver.CallbackEvaluatorHolder
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult.FAILURE
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult.IGNORE
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult.NEED_REBIND
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult.PENDING
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult.SUCCESS
import com.zenronex.jakarta.android.feature.payment.driver.PaymentBalanceCheckListener
import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.PaymentVerificationListener
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose.BINDING
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose.PAYMENT
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionBuyParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.PaymentState
import stubserver.StubServer
import stubserver.StubState
import stubserver.SubscriptionEndpoints
import stubserver.TicketEndpoints

/**
 * The payment drivers. Their callback rules: for a method id, the payment settings pick the driver
 * through PaymentDriverManager, and the web view (or a returning deeplink) asks
 * CallbackEvaluatorHolder's evaluator what the provider's callback URL means (one case per rule in
 * each driver's code). Then what a driver does with a result: verify, cancel, check a balance.
 */
class PaymentDriversTest : AppTest() {
    /**
     * The nanoTime suffix gives each test its own user, so bindings made through PaymentState in
     * one test are not seen under another test's user.
     */
    private val user = "user-payment-rules-${System.nanoTime()}"
    private lateinit var settings: PaymentConfigActivity

    @Before
    fun openPaymentSettings() {
        installDeviceIdentity()
        // A rider the server knows: the screens sign out a user whose profile it can't find.
        StubState.users[user] = com.google.gson.JsonObject().apply { addProperty("id", user); addProperty("fullName", "Rules Rider") }
        val (access, refresh) = StubState.openUserSession(user)
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
        // The cast is needed because resolveDriver is called on PaymentConfigActivity itself.
        settings = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), PaymentConfigActivity::class.java)) as PaymentConfigActivity
    }

    /** What the driver picked for [methodId] reads from [path] under the app's base URL. */
    private fun result(methodId: Int, purpose: PaymentWebViewPurpose, path: String): CallbackResult {
        // The returned driver is ignored here; the call is made so that the evaluator read on the
        // next line belongs to this method's driver. Method id 14 has no driver and makes this
        // call throw (see the last test).
        settings.resolveDriver(PaymentMethodType.fromId(methodId), "PAYMENT_DRIVERS_TEST")
        // StubServer.start() gives a base that ends in a slash, so paths are appended directly.
        // For example, method 1 with "webhooks/dana/account" is judged as
        // <base>webhooks/dana/account. The `!!` fails the test if no evaluator has been set.
        return CallbackEvaluatorHolder.evaluator!!.evaluateCallback(StubServer.start() + path, purpose)
    }

    /**
     * case.toString() becomes the assertion message, so a failure names its triple, e.g. "(1,
     * PAYMENT, payment/bind/buy?paymentId=1)". Each case resolves its driver again, so cases for
     * different methods can be mixed in any order.
     */
    private fun assertRules(vararg cases: Pair<Triple<Int, PaymentWebViewPurpose, String>, CallbackResult>) =
        cases.forEach { (case, expected) -> assertEquals(case.toString(), expected, result(case.first, case.second, case.third)) }

    /**
     * Both the purpose and the query can decide the result. DANA (1) accepts result=success or
     * success=true for PAYMENT, and method 2 accepts any URL for PAYMENT. The MartiPay (11)
     * payment path starts with a capital S.
     */
    @Test
    fun successUrls() = assertRules(
        Triple(1, BINDING, "webhooks/dana/account") to SUCCESS,
        Triple(1, PAYMENT, "payment/purchase/buy?paymentId=1&result=success") to SUCCESS,
        Triple(1, PAYMENT, "payment/purchase/buy?paymentId=1&success=true") to SUCCESS,
        Triple(1, PAYMENT, "payment/bind/buy?paymentId=1") to SUCCESS,
        Triple(2, PAYMENT, "anything") to SUCCESS,
        Triple(4, BINDING, "webhooks/ovo/account?ref=1") to SUCCESS,
        Triple(4, PAYMENT, "webhooks/ovo/payment") to SUCCESS,
        Triple(5, PAYMENT, "payment/purchase/buy?paymentId=5") to SUCCESS,
        Triple(5, PAYMENT, "payment/bind/buy?paymentId=5") to SUCCESS,
        Triple(6, BINDING, "webhooks/astrapay/account?responseCode=2001000") to SUCCESS,
        Triple(6, BINDING, "webhooks/astrapay/account?bindingStatus=success") to SUCCESS,
        Triple(6, PAYMENT, "webhooks/astrapay/payment/success") to SUCCESS,
        Triple(7, BINDING, "webhooks/isaku/account") to SUCCESS,
        Triple(7, PAYMENT, "webhooks/isaku/payment") to SUCCESS,
        Triple(8, PAYMENT, "webhooks/mastercard/payment?status_code=200") to SUCCESS,
        Triple(11, BINDING, "success-pin/martipay") to SUCCESS,
        Triple(11, BINDING, "success-login/martipay") to SUCCESS,
        Triple(11, PAYMENT, "Success-payment/martipay") to SUCCESS,
        Triple(13, BINDING, "payment/bind/config?paymentId=13") to SUCCESS,
        Triple(13, PAYMENT, "payment/purchase/buy?paymentId=13") to SUCCESS,
    )

    /**
     * Many of these mirror a success case. Method 8 gives SUCCESS for status_code=200, FAILURE for
     * 202 and PENDING for 201. "webhooks/isaku/payment" is SUCCESS under PAYMENT but FAILURE under
     * BINDING. A bind/config URL is FAILURE for method 1, NEED_REBIND for 5 and SUCCESS for 13.
     */
    @Test
    fun failureUrls() = assertRules(
        Triple(1, PAYMENT, "payment/purchase/buy?paymentId=1&result=failed") to FAILURE,
        Triple(1, BINDING, "payment/bind/config?paymentId=1") to FAILURE,
        Triple(4, PAYMENT, "payment/purchase/buy?paymentId=4") to FAILURE,
        Triple(5, BINDING, "payment/bind/config?paymentId=5&result=failed") to FAILURE,
        Triple(5, PAYMENT, "payment/purchase/buy?paymentId=5&result=failed") to FAILURE,
        Triple(6, BINDING, "webhooks/astrapay/account?responseCode=4001000") to FAILURE,
        Triple(7, BINDING, "webhooks/isaku/payment") to FAILURE,
        Triple(8, PAYMENT, "webhooks/mastercard/payment?status_code=202") to FAILURE,
        Triple(11, BINDING, "expired-pin/martipay") to FAILURE,
        Triple(11, PAYMENT, "expired-link/martipay") to FAILURE,
        Triple(13, BINDING, "payment/unbind/config?paymentId=13") to FAILURE,
    )

    /** Results that end no flow yet: a rebind, a pending payment, pages the driver leaves loading. */
    @Test
    fun rebindPendingAndIgnoredUrls() = assertRules(
        Triple(5, BINDING, "payment/bind/config?paymentId=5") to NEED_REBIND,
        Triple(8, PAYMENT, "webhooks/mastercard/payment?status_code=201") to PENDING,
        Triple(8, BINDING, "webhooks/mastercard/payment?status_code=200") to IGNORE,
        Triple(11, BINDING, "providers/11/bind") to IGNORE,
        Triple(11, PAYMENT, "providers/11/pay") to IGNORE,
    )

    private fun waitFor(check: () -> Boolean) = AppLauncher.waitUntil(Duration.ofMillis(50), condition = check)

    /** A ticket invoice the user is paying with DANA, held by the DANA driver. */
    private fun danaPayingATicket(): Pair<PaymentDriver, TicketBuy> {
        // Binds DANA for this user before the driver is resolved, so the callbacks and
        // cancellation below act on a bound method.
        PaymentState.bind(user, 1)
        val tickets = GlobalContext.get().get<TicketViewModel>()
        // The last argument is a return URL under payment/purchase/buy, the same path the DANA
        // PAYMENT rules above judge.
        tickets.buyTicket(TicketBuyParam(1, 4, 1, false, 1, "https://app/payment/purchase/buy"))
        // awaitResult waits until the LiveData holds a value, and data<TicketBuy>() unwraps the
        // successful result.
        val invoice = awaitResult { tickets.ticketBuy.value }.data<TicketBuy>()
        val driver = settings.resolveDriver(PaymentMethodType.DANA, "PAYMENT_DRIVERS_TEST")!!
        // Verification and cancellation below act on whichever invoice the driver holds here.
        driver.ticketBuy = invoice
        return driver to invoice
    }

    /**
     * A payment callback's SUCCESS is verified with the server: still being checked until the
     * provider has been paid, then successful; a FAILURE fails at once.
     */
    @Test
    fun aPaymentsResultIsVerifiedWithTheServer() {
        val (driver, invoice) = danaPayingATicket()
        val reported = mutableListOf<String>()
        driver.verificationListener = object : PaymentVerificationListener {
            override fun onVerificationStarted(methodType: PaymentMethodType) { reported += "started" }
            override fun onVerificationSuccess(methodType: PaymentMethodType) { reported += "success" }
            override fun onVerificationFailed(methodType: PaymentMethodType) { reported += "failed" }
        }
        // The invoice has not been paid on the server yet, so the first SUCCESS reports only
        // "started" and no outcome.
        driver.handleWebViewResult(PaymentWebViewResult(PAYMENT, SUCCESS))
        waitFor { reported == listOf("started") }
        // Marks the invoice paid, so the same SUCCESS result now ends in "success".
        TicketEndpoints.pay(invoice.id)
        driver.handleWebViewResult(PaymentWebViewResult(PAYMENT, SUCCESS))
        waitFor { reported == listOf("started", "success") }
        // FAILURE is reported without a server check, so the assertion runs at once without
        // waitFor.
        driver.handleWebViewResult(PaymentWebViewResult(PAYMENT, FAILURE))
        assertEquals("failed", reported.last())
    }

    /** A payment the user cancels in the web view cancels the held invoices on the server. */
    @Test
    fun aCanceledPaymentCancelsTheInvoices() {
        val (driver, invoice) = danaPayingATicket()
        val subscriptions = GlobalContext.get().get<SubscriptionViewModel>()
        // A subscription invoice is held as well, so the cancel below has to cover both kinds.
        subscriptions.buySubscription(SubscriptionBuyParam(1, 3, 1, 1, "https://app/payment/purchase/subscription", "a@b.co", null))
        driver.subscriptionInvoice = awaitResult { subscriptions.buyResult.value }.data<SubscriptionInvoice>()

        // CANCELED leads to two separate cancel calls, one per held invoice. Each LiveData is
        // awaited on its own before the server records are read.
        driver.handleWebViewResult(PaymentWebViewResult(PAYMENT, CallbackResult.CANCELED))
        awaitResult { driver.paymentViewModel.canceledInvoice.value }.data<Any>()
        awaitResult { driver.paymentViewModel.canceledSubscriptionInvoice.value }.data<Any>()
        // Reads the status id back from the invoice kept by TicketEndpoints. Both invoices must
        // end with the same status id, 5.
        assertEquals(5, TicketEndpoints.invoices[invoice.id]!!.json["status"].asJsonObject["id"].asInt)
        assertEquals(5, SubscriptionEndpoints.invoices[driver.subscriptionInvoice!!.id]!!.json["status"].asJsonObject["id"].asInt)
    }

    /** A wallet's balance is looked up for its driver; Mastercard reports the chosen card as it is. */
    @Test
    fun aBalanceCheckReportsTheBalanceOrWhyItFailed() {
        // Collects balances and error codes in call order, so one list records failures and
        // successes together.
        val checks = mutableListOf<Any?>()
        val listener = object : PaymentBalanceCheckListener {
            override fun onBalanceChecked(methodType: PaymentMethodType, method: PaymentMethod) { checks += method.balance }
            override fun onBalanceCheckFailed(methodType: PaymentMethodType, error: ApiError?) { checks += error?.errorCode }
        }
        val martipay = settings.resolveDriver(PaymentMethodType.MARTIPAY, "PAYMENT_DRIVERS_TEST")!!
        martipay.balanceCheckListener = listener
        // The MartiPay account is not bound yet, so the lookup fails and the listener gets error
        // code "E_PAY_2".
        martipay.setDefaultPaymentMethod()
        waitFor { checks == listOf<Any?>("E_PAY_2") }
        // Binds MartiPay with a balance of 50000.0, so the second lookup appends that balance
        // after the earlier error.
        PaymentState.bind(user, 11, 50000.0)
        martipay.setDefaultPaymentMethod()
        waitFor { checks == listOf<Any?>("E_PAY_2", 50000.0) }

        val mastercard = settings.resolveDriver(PaymentMethodType.MASTERCARD, "PAYMENT_DRIVERS_TEST")!!
        mastercard.balanceCheckListener = listener
        // Mastercard reports the given method's balance right away, without a server call, so the
        // check needs no waitFor.
        mastercard.setPaymentMethod(PaymentMethod(methodId = 8, balance = 12.0))
        assertEquals(12.0, checks.last())
    }

    @Test
    fun aMethodWithoutDriverIsRefused() {
        // Method id 14 has no driver, and resolveDriver throws IllegalAccessException instead of
        // returning null.
        assertThrows(IllegalAccessException::class.java) {
            settings.resolveDriver(PaymentMethodType.fromId(14), "PAYMENT_DRIVERS_TEST")
        }
    }
}
