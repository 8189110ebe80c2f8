package com.zenronex.jakarta.android.feature.payment

import android.content.Intent
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.payment.driver.CallbackEvaluatorHolder
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult.FAILURE
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult.IGNORE
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult.NEED_REBIND
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult.PENDING
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult.SUCCESS
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose.BINDING
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose.PAYMENT
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import stubserver.PaymentState
import stubserver.StubServer
import stubserver.StubState
import stubserver.TicketEndpoints

/**
 * The drivers' callback rules: for a method id, the payment settings pick the driver through
 * PaymentDriverManager, and the web view (or a returning deeplink) asks CallbackEvaluatorHolder's
 * evaluator what the provider's callback URL means. One case per rule in each driver's code.
 */
class PaymentCallbackRulesTest : AppTest() {
    private val user = "user-payment-rules-${System.nanoTime()}"
    private lateinit var settings: PaymentConfigActivity

    @Before
    fun openPaymentSettings() {
        installDeviceIdentity()
        val (access, refresh) = StubState.openUserSession(user)
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
        settings = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), PaymentConfigActivity::class.java)) as PaymentConfigActivity
    }

    /** What the driver picked for [methodId] reads from [path] under the app's base URL. */
    private fun result(methodId: Int, purpose: PaymentWebViewPurpose, path: String): CallbackResult {
        settings.resolveDriver(PaymentMethodType.fromId(methodId), "PAYMENT_CALLBACK_RULES")
        return CallbackEvaluatorHolder.evaluator!!.evaluateCallback(StubServer.start() + path, purpose)
    }

    private fun assertRules(vararg cases: Pair<Triple<Int, PaymentWebViewPurpose, String>, CallbackResult>) =
        cases.forEach { (case, expected) -> assertEquals(case.toString(), expected, result(case.first, case.second, case.third)) }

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

    /** A payment the user cancels in the web view cancels the held ticket invoice on the server. */
    @Test
    fun aCanceledPaymentCancelsTheInvoice() {
        PaymentState.bind(user, 1)
        val tickets = GlobalContext.get().get<TicketViewModel>()
        tickets.buyTicket(TicketBuyParam(1, 4, 1, false, 1, "https://app/payment/purchase/buy"))
        val invoice = awaitResult { tickets.ticketBuy.value }.data<TicketBuy>()

        val driver = settings.resolveDriver(PaymentMethodType.DANA, "PAYMENT_CALLBACK_RULES")!!
        driver.ticketBuy = invoice
        driver.handleWebViewResult(PaymentWebViewResult(PAYMENT, CallbackResult.CANCELED))
        awaitResult { driver.paymentViewModel.canceledInvoice.value }.data<Any>()
        assertEquals(5, TicketEndpoints.invoices[invoice.id]!!.json["status"].asJsonObject["id"].asInt)
    }

    @Test
    fun aMethodWithoutDriverIsRefused() {
        assertThrows(IllegalAccessException::class.java) {
            settings.resolveDriver(PaymentMethodType.fromId(14), "PAYMENT_CALLBACK_RULES")
        }
    }
}
