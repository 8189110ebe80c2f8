/*
 * Signs a user in with a session from StubState, opens ChoosePaymentActivity for product 1, and
 * checks what the screen lists and what it returns. The outer list holds one row per payment type.
 * A type's own list of methods is checked only after its header is clicked, so the click has to
 * come before the wait on the inner RecyclerView. Tapping a method finishes the activity with
 * RESULT_OK and returns that PaymentItem under KEY_PAYMENT_ITEM.
 */
package com.zenronex.jakarta.android.feature.payment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.ticket.presentation.ChoosePaymentActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubState

/** Choosing how to pay for a product: its methods grouped by type, and the one picked goes back. */
class ChoosePaymentActivityTest : AppTest() {

    /**
     * Polls the condition through AppLauncher.waitUntil in 50 ms steps, because the lists fill
     * asynchronously after the activity starts and after a header click.
     */
    private fun waitFor(check: () -> Boolean) = AppLauncher.waitUntil(Duration.ofMillis(50), condition = check)

    /**
     * Reads only the attached children (childCount), so it sees the rows laid out on screen, not
     * the adapter's full count. Every child must contain a TextView with this id, or the `.text`
     * call throws.
     */
    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun listsTheProductsMethodsByTypeAndReturnsThePickedOne() {
        installDeviceIdentity()
        val (access, refresh) = StubState.openUserSession("user-choose-payment")
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
        val page = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), ChoosePaymentActivity::class.java)
            .putExtra(ChoosePaymentActivity.KEY_PRODUCT_ID, 1))

        val groups = page.findViewById<RecyclerView>(R.id.rvPaymentOptions)
        waitFor { groups.childCount == 2 }
        assertEquals(listOf("E-Wallet", "Bank"), texts(groups, R.id.tvPaymentType))

        val eWallet = groups.getChildAt(0)
        eWallet.findViewById<View>(R.id.containerHeader).performClick()
        val methods = eWallet.findViewById<RecyclerView>(R.id.rvPayments)
        waitFor { methods.isShown && methods.childCount == 6 }
        assertEquals(listOf("DANA", "OVO", "GoPay", "AstraPay", "i.saku", "MartiPay"), texts(methods, R.id.tvLabel))

        // The second row is OVO in the list asserted above, so the returned item's method id must
        // be 4.
        methods.getChildAt(1).performClick()
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        val picked = shadowOf(page).resultIntent.getParcelableExtra<PaymentItem>(ChoosePaymentActivity.KEY_PAYMENT_ITEM)
        assertEquals(4, picked!!.paymentMethod.methodId)
    }
}
