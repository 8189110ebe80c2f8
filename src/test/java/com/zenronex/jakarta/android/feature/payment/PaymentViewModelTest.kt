/*
 * Runs PaymentViewModel's jobs for a signed-in user and reads each outcome from its LiveData
 * through awaitResult. Between calls, PaymentState changes the server's record of the user's
 * accounts. Each check therefore fetches again: accountStatus() reloads the whole method list, and
 * the balance test calls fetchPaymentBalance a second time after binding.
 */
package com.zenronex.jakarta.android.feature.payment

import com.zenbevex.nucleo.data.Result
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.Linkage
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodAccountStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import stubserver.PaymentState
import stubserver.StubState

/** The payment-settings jobs as the screen runs them: PaymentViewModel from Koin, against the stand-in server. */
class PaymentViewModelTest : AppTest() {
    private val viewModel by lazy { GlobalContext.get().get<PaymentViewModel>() }
    /**
     * A fresh user per test, so accounts bound in one test start out unbound in the next.
     */
    private val user = "user-payment-${System.nanoTime()}"

    @Before
    fun signIn() {
        installDeviceIdentity()
        val (access, refresh) = StubState.openUserSession(user)
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
    }

    /**
     * Reloads the full list on every call, so the status reflects the latest server state. first
     * throws if no item has this method id.
     */
    private fun accountStatus(methodId: Int): PaymentMethodAccountStatus {
        viewModel.fetchPaymentMethods()
        return awaitResult { viewModel.paymentMethods.value }.data<List<PaymentItem>>()
            .first { it.paymentMethod.methodId == methodId }.userAccount.status.accountStatus
    }

    @Test
    fun listsEveryMethodWithTheUsersAccount() {
        viewModel.fetchPaymentMethods()
        val items = awaitResult { viewModel.paymentMethods.value }.data<List<PaymentItem>>()
        // assertEquals on lists checks order too, so the methods must arrive in ascending id
        // order.
        assertEquals(listOf(1, 2, 4, 5, 6, 7, 8, 11, 13), items.map { it.paymentMethod.methodId })
        assertTrue(items.all { it.userAccount.status.accountStatus == PaymentMethodAccountStatus.INACTIVE })
    }

    @Test
    fun bindingStaysPendingUntilTheProviderBindsTheAccount() {
        // bindPaymentMethod alone leaves the account PENDING. It becomes ACTIVE only once
        // PaymentState binds it.
        viewModel.bindPaymentMethod(1, "http://app/payment/bind/config?paymentId=1")
        awaitResult { viewModel.bindingPayment.value }.data<PaymentItem>()
        assertEquals(PaymentMethodAccountStatus.PENDING, accountStatus(1))

        PaymentState.bind(user, 1)
        assertEquals(PaymentMethodAccountStatus.ACTIVE, accountStatus(1))
    }

    @Test
    fun unbindingRemovesTheAccountAndFailsWhenNoneIsBound() {
        PaymentState.bind(user, 4)
        viewModel.unbindPaymentMethod(4, "http://app/payment/unbind/config?paymentId=4")
        awaitResult { viewModel.unbindPayment.value }.data<PaymentItem>()
        assertEquals(PaymentMethodAccountStatus.INACTIVE, accountStatus(4))

        // OVO was unbound just above, so unbinding again, here with a null URL, must post a
        // Result.Failure.
        viewModel.unbindPaymentMethod(4, null)
        assertTrue(awaitResult { viewModel.unbindPayment.value } is Result.Failure)
    }

    @Test
    fun theBalanceOfABoundWalletReachesTheScreen() {
        // Nothing is bound for method 11 yet, so the balance lookup posts a failure.
        viewModel.fetchPaymentBalance(11)
        assertTrue(awaitResult { viewModel.paymentBalance.value } is Result.Failure)

        PaymentState.bind(user, 11, 75000.0)
        viewModel.fetchPaymentBalance(11)
        // A delta of 0.0 requires the balance to match exactly.
        assertEquals(75000.0, awaitResult { viewModel.paymentBalance.value }.data<PaymentMethod>().balance, 0.0)
    }

    @Test
    fun theBluLinkageTokenKeepsItsScopeAndExpiry() {
        viewModel.getLinkageChallange()
        val token = awaitResult { viewModel.linkageChallenge.value }.data<Linkage>().bluToken
        assertEquals("linkage", token.scope)
        assertEquals(3600, token.expiresIn)
    }
}
