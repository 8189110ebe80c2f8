/*
 * Drives QrisViewModel, fetched from Koin once a fresh user is signed in, through QRIS inquiry,
 * payment, transaction detail, top-up config and history, and reads each LiveData once it holds a
 * result. The helpers inquiry, pay and detail each start one view-model call and block in
 * awaitResult on the matching LiveData. Tests therefore call them in the order a screen would:
 * inquiry comes first, since pay takes the InquiryQris it returned. The qris function builds the
 * codes as EMV tag-length-value pairs, starting with tag 00 and closed by the CRC from
 * MartipayEndpoints.crc16. PaymentState and MartipayState set up or move the server's side of a
 * payment.
 */
package com.zenronex.jakarta.android.feature.martipay

import com.zenbevex.nucleo.data.Result
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.martipay.data.model.response.HistoryTransactionItemResponse
import com.zenronex.jakarta.android.feature.martipay.domain.mapper.toHistoryTransaction
import com.zenronex.jakarta.android.feature.martipay.domain.model.request.PaymentQrisParam
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.HistoryTransactionItem
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.InquiryQris
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.PaymentQris
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.Transaction
import com.zenronex.jakarta.android.feature.martipay.viewmodel.QrisViewModel
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.utillities.enums.TransactionStatus
import java.time.LocalDate
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import stubserver.MartipayEndpoints
import stubserver.MartipayState
import stubserver.PaymentState
import stubserver.StubState

/** A QRIS code of the given EMV tags, closed with its CRC (tag 63). */
internal fun qris(vararg tags: Pair<String, String>): String =
    (listOf("00" to "01") + tags).joinToString("") { (id, v) -> id + "%02d".format(v.length) + v }
        .plus("6304").let { it + MartipayEndpoints.crc16(it) }

/** The MartiPay jobs as the screens run them: QrisViewModel from Koin, against the stand-in server. */
class QrisViewModelTest : AppTest() {
    /**
     * The view model is lazy, so Koin is asked for it on first use inside a test, after signIn has
     * stored the session, rather than when the test object is built.
     */
    private val viewModel by lazy { GlobalContext.get().get<QrisViewModel>() }
    /**
     * nanoTime makes the user id differ per test instance, so wallet bindings and payment history
     * kept for other tests' users do not show up for this one.
     */
    private val user = "user-martipay-${System.nanoTime()}"
    private val date = LocalDate.now()
    /**
     * This is the ISO yyyy-MM-dd form from LocalDate.toString, the form loadHistoryTransactions
     * receives as its start and end dates.
     */
    private val today = date.toString()
    /**
     * Each pair is written as id, two-digit length, value: "59" to "Kopi Lebak" becomes 5910Kopi
     * Lebak. Tag 01 with 12 marks a dynamic code, so tag 54 fixes the amount at 25000.
     */
    private val dynamicCode = qris("01" to "12", "26" to "ID1020000001", "54" to "25000", "59" to "Kopi Lebak", "60" to "Jakarta")

    @Before
    fun signIn() {
        installDeviceIdentity()
        // openUserSession returns an access and refresh token pair for the new user. login stores
        // both with their expiry times, so the view model's requests below run in this user's
        // session.
        val (access, refresh) = StubState.openUserSession(user)
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
    }

    /**
     * Starts the inquiry and blocks until inquiryLiveData has a result, then returns it unwrapped
     * with data().
     */
    private fun inquiry(code: String): InquiryQris {
        viewModel.inquiryQris(code)
        return awaitResult { viewModel.inquiryLiveData.value }.data()
    }

    /**
     * Pays the amount and additionalInfo the inquiry returned, for the code the inquiry was run on
     * (dynamicCode by default). It returns the raw Result so callers can check for Failure as well
     * as Success.
     */
    private fun pay(inquiry: InquiryQris, code: String = dynamicCode): Result<PaymentQris>? {
        viewModel.sendPayment(PaymentQrisParam(code, inquiry.amount.amount, 0, inquiry.additionalInfo))
        return awaitResult { viewModel.paymentLiveData.value }
    }

    private fun detail(id: String): HistoryTransactionItem {
        viewModel.loadDetailTransaction(id)
        return awaitResult { viewModel.detailLiveData.value }.data()
    }

    @Test
    fun topUpOpensTheWalletsTopUpPage() {
        viewModel.loadTopUpMethodConfig()
        assertTrue(awaitResult { viewModel.topUpLiveData.value }.data<String>().endsWith("providers/11/topup"))
    }

    @Test
    fun inquiryReadsTheMerchantAndFixesTheAmountOfADynamicCode() {
        // The dynamic code carries its amount in tag 54, so the inquiry reports 25000 and not
        // editable. The static code below (tag 01 with 11 and no tag 54) leaves the amount
        // editable.
        val dynamic = inquiry(dynamicCode)
        assertEquals("Kopi Lebak", dynamic.merchantName)
        assertEquals(25000, dynamic.amount.amount)
        assertFalse(dynamic.amount.isEditable)
        assertTrue(inquiry(qris("01" to "11", "59" to "Toko Roti", "60" to "Jakarta")).amount.isEditable)
    }

    @Test
    fun aDamagedCodeFailsTheInquiry() {
        // Overwrites the last character of the CRC, tag 63's value, with 0 and expects the inquiry
        // to fail with the invalid-code message.
        viewModel.inquiryQris(dynamicCode.dropLast(1) + "0")
        assertEquals("Invalid QRIS code", (awaitResult { viewModel.inquiryLiveData.value } as Result.Failure).message)
    }

    @Test
    fun aPaymentStaysPendingUntilTheWalletSettlesIt() {
        // Binds the user to provider 11 before paying. paymentNeedsAnActivatedWallet runs the same
        // payment without this step and expects Failure.
        PaymentState.bind(user, 11, 100000.0)
        val inquiry = inquiry(dynamicCode)
        assertTrue(pay(inquiry).data<PaymentQris>().paymentUrl.contains("providers/11/pay"))

        // The transaction id is taken from the inquiry's additionalInfo, the same object pay sent,
        // so detail looks up the payment just made.
        val id = inquiry.additionalInfo.trxId
        assertEquals(TransactionStatus.PENDING, detail(id).status)
        // Settles the transaction on the server as the wallet would, so the second detail call
        // reads SUCCESS where the first read PENDING.
        MartipayState.pay(id)
        assertEquals(TransactionStatus.SUCCESS, detail(id).status)
    }

    @Test
    fun paymentNeedsAnActivatedWallet() {
        // No PaymentState.bind runs for this fresh user, so the inquiry succeeds but the payment
        // comes back as Result.Failure.
        assertTrue(pay(inquiry(dynamicCode)) is Result.Failure)
    }

    @Test
    fun historyListsThePaymentsOfTheChosenDaysGroupedByDay() {
        PaymentState.bind(user, 11, 100000.0)
        val inquiry = inquiry(dynamicCode)
        pay(inquiry).data<PaymentQris>()

        // A one-day range of today with Locale.US. The payment made just above falls in it, so
        // exactly one day group comes back, holding that transaction id.
        viewModel.loadHistoryTransactions(today, today, Locale.US)
        val days = awaitResult { viewModel.historyLiveData.value }.data<List<Transaction>>()
        assertEquals(1, days.size)
        assertTrue(days[0].transactions.any { it.transactionId == inquiry.additionalInfo.trxId })

        // A range in which this user has no payments gives Result.Empty rather than a Success with
        // an empty list.
        val yesterday = date.minusDays(1).toString()
        viewModel.loadHistoryTransactions(yesterday, yesterday, Locale.US)
        assertTrue(awaitResult { viewModel.historyLiveData.value } is Result.Empty)
    }

    @Test
    fun anUnknownStatusIsNotShownAsSuccess() {
        // The response is built by hand with no server call. Its status must map to UNKNOWN, not
        // SUCCESS, through toHistoryTransaction.
        val response = HistoryTransactionItemResponse("t", "QRIS", "m", "r", "MartiPay", "0", 1, "n", 9, "D")
        assertEquals(TransactionStatus.UNKNOWN, response.toHistoryTransaction().status)
    }
}
