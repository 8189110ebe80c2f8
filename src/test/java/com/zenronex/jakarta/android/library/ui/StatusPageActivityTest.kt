/*
 * Opens StatusPageActivity from a StatusInformation through createIntent and checks the texts it
 * shows and the code each way out returns. A button press or Back finishes the page with RESULT_OK
 * and the chosen listener code in the key_status_result extra. A Mastercard payment method instead
 * starts the page with the sonic view shown and the status hidden.
 */
package com.zenronex.jakarta.android.library.ui

import android.app.Activity
import android.view.View
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.StatusType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The status page after a purchase: what its extras show, and the result each way out returns. */
class StatusPageActivityTest : AppTest() {
    /**
     * The fields in order: image, title, message, positive text, negative text, positive code and
     * negative code.
     */
    private val success = StatusInformation(
        R.drawable.img_marti_success, "Payment successful", "Your ticket is ready", "See ticket", "Back to Home",
        "to_ticket_page_result", "to_home_result"
    )
    /**
     * No positive text is given, so the page shows only the negative action.
     */
    private val failure = StatusInformation(
        R.drawable.img_marti_failed, "Payment failed", "Please try again", negativeButtonText = "Back to Home",
        negativeListenerCode = "to_home_result", statusType = StatusType.ERROR
    )

    /**
     * createIntent builds the intent from the information alone, with no payment method.
     */
    private fun open(info: StatusInformation) =
        AppLauncher.start(StatusPageActivity.createIntent(RuntimeEnvironment.getApplication(), info)) as StatusPageActivity

    /** The page has finished with RESULT_OK; the code it returns. */
    private fun returned(page: Activity): String? {
        // A finished page must also carry RESULT_OK; the returned string is the listener code of
        // the action taken.
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        return shadowOf(page).resultIntent.getStringExtra("key_status_result")
    }

    @Test
    fun successShowsBothActionsEachReturningItsCode() {
        val page = open(success)
        assertEquals(listOf("Payment successful", "Your ticket is ready", "See ticket", "Back to Home"),
            AppLauncher.texts(page.window.decorView))
        page.findViewById<View>(R.id.btnPositive).performClick()
        assertEquals("to_ticket_page_result", returned(page))

        // The first page has already finished, so a fresh one is needed to check the other button.
        val again = open(success)
        again.findViewById<View>(R.id.btnNegative).performClick()
        assertEquals("to_home_result", returned(again))
    }

    /** After a Mastercard payment the sonic plays first; the status shows when it completes. */
    @Test
    fun aMastercardSuccessPlaysTheSonicBeforeTheStatus() {
        val page = AppLauncher.start(StatusPageActivity.createIntent(
            RuntimeEnvironment.getApplication(), success, PaymentMethodType.MASTERCARD)) as StatusPageActivity
        // With the Mastercard method the status stays hidden while the sonic view shows.
        assertEquals(View.GONE, page.findViewById<View>(R.id.containerStatus).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.sonicView).visibility)
    }

    @Test
    fun failureOffersOnlyItsNegativeActionWhichBackReturnsToo() {
        val page = open(failure)
        assertEquals(listOf("Payment failed", "Please try again", "Back to Home"), AppLauncher.texts(page.window.decorView))
        // Back gives the same result as the negative button: to_home_result.
        @Suppress("DEPRECATION")
        page.onBackPressed()
        assertEquals("to_home_result", returned(page))
    }
}
