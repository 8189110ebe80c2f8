/*
 * Starts the login screens through AppLauncher under Robolectric and uses them as a user would:
 * typing a phone number, tapping PIN digits on the keypad, handing back a Google sign-in result,
 * and entering an SMS code. Each step takes the screen started next with AppLauncher.next and
 * asserts its type before acting on it, so the steps must run in screen order. Users and PINs are
 * seeded into StubState and MembershipEndpoints. Outcomes are checked through the access token
 * AccountManager stores, the refresh work in WorkManager, and the PINs the server holds.
 */
package com.zenronex.jakarta.android.feature.membership

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.gson.JsonObject
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.membership.presentation.google.model.GoogleSignInAccountData
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.membership.presentation.login.inputpin.InputPinActivity
import com.zenronex.jakarta.android.feature.membership.presentation.login.resetpin.ResetPinActivity
import com.zenronex.jakarta.android.feature.membership.presentation.otp.OtpActivity
import com.zenronex.jakarta.android.feature.membership.presentation.registration.RegistrationActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.MembershipEndpoints
import stubserver.StubState

/** Logging in from the login screen as a user does: by phone and PIN, by Google sign-in, and a PIN reset. */
class LoginScreenTest : AppTest() {
    /**
     * This is a getter, so every use reads the application Robolectric currently runs.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The user the access token stored on the device belongs to, as the server knows it. */
    private fun signedInUser() = StubState.valid(GlobalContext.get().get<AccountManager>().accessToken, "access")?.userId

    /** A user the server knows, with the PIN 123456, made for one test. */
    private fun seedUser(id: String, phone: String) {
        // The user goes straight into StubState's users under its id, and its PIN into
        // MembershipEndpoints.pins under the same id.
        StubState.users[id] = JsonObject().apply {
            addProperty("id", id)
            addProperty("phone", phone)
        }
        MembershipEndpoints.pins[id] = "123456"
    }

    /**
     * Each call starts a new LoginActivity through AppLauncher and returns it.
     */
    private fun openLogin() = AppLauncher.start(Intent(app, LoginActivity::class.java))

    /** Taps the PIN's digits on the screen's keypad (1-9 in rows, 0 under 8). */
    private fun typePin(screen: Activity, pin: String) {
        val keys = screen.findViewById<RecyclerView>(R.id.rvKeyboard)
        // Digits 1-9 map to adapter positions 0-8 and 0 maps to 10, so '1' gives 0, '6' gives 5
        // and '0' gives 10; position 9 is never tapped. The !! fails the test if a key's view
        // holder is not laid out.
        pin.forEach { keys.findViewHolderForAdapterPosition(if (it == '0') 10 else it - '1')!!.itemView.performClick() }
        // Runs the main looper so whatever the taps set off on the main thread has finished before
        // the caller goes on.
        AppLauncher.idle()
    }

    /** Signs in with Google from the login screen; the user picks [account] on Google's sign-in screen. */
    private fun signInWithGoogle(account: GoogleSignInAccount): Activity {
        // The account is set before the screen opens, so it is already in place when the sign-in
        // result is handled.
        GoogleSignIn.account = account
        val login = openLogin()
        // The button takes a tap only once the screen has been up a moment (its click throttle).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        login.findViewById<View>(R.id.loginButton).performClick()
        // The Google sign-in screen is started for a result. Its intent is kept so the RESULT_OK
        // below is delivered against that same request.
        val signIn = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).nextStartedActivity // taken off the started list too: next() follows the screens after it
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        return login
    }

    @Test
    fun logsInWithPhoneAndPinAndSchedulesTheTokenRefresh() {
        seedUser("user-screen-1", "6281200000301")
        // Cancels refresh work queued under this unique name by earlier tests and waits for that
        // to finish. The single ENQUEUED entry checked at the end then comes from this login.
        WorkManager.getInstance(app).cancelUniqueWork("refresh_token_tag").result.get()

        val login = openLogin()
        // The number is typed without the leading 62 of the seeded phone, and the test still
        // expects to be signed in as user-screen-1.
        login.findViewById<EditText>(R.id.edtPhone).setText("81200000301")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // AppLauncher.next returns the screen started after login, or null, hence the !! once the
        // type is checked.
        val pin = AppLauncher.next(login)
        assertTrue(pin is InputPinActivity)
        typePin(pin!!, "123456")

        // The right PIN leads to MainActivity. The server must know the stored token as
        // user-screen-1's, and single() requires exactly one refresh run in the queue.
        assertTrue(AppLauncher.next(pin) is MainActivity)
        assertEquals("user-screen-1", signedInUser())
        val refresh = WorkManager.getInstance(app).getWorkInfosForUniqueWork("refresh_token_tag").get()
        assertEquals(WorkInfo.State.ENQUEUED, refresh.single().state)
    }

    @Test
    fun googleAccountOfAUserLogsInWithItsPin() {
        // Nothing is seeded here: the test expects google-user-1 to sign in as user-1 with PIN
        // 123456 from the data the server starts with.
        val login = signInWithGoogle(GoogleSignInAccount("google-user-1", "id-token", "rider@example.com", "Test Rider"))
        val pin = AppLauncher.next(login)
        assertTrue(pin is InputPinActivity)
        typePin(pin!!, "123456")

        assertTrue(AppLauncher.next(pin) is MainActivity)
        assertEquals("user-1", signedInUser())
    }

    @Test
    fun unknownGoogleAccountRegistersWithItsData() {
        val login = signInWithGoogle(GoogleSignInAccount("google-new-1", "id-token", "new.rider@example.com", "New Rider"))
        // An unknown account brings up a dialog. The test waits for its short positive button to
        // become visible, then taps it to go on to registration.
        AppLauncher.waitUntil(Duration.ZERO) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnPositiveShort)?.visibility == View.VISIBLE }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositiveShort).performClick()

        val registration = AppLauncher.next(login)
        assertTrue(registration is RegistrationActivity)
        // The registration screen must open with the Google email filled in and the account data
        // in the key_google_sign_in_data extra.
        assertEquals("new.rider@example.com", registration!!.findViewById<EditText>(R.id.etEmail).text.toString())
        val google = registration.intent.getParcelableExtra<GoogleSignInAccountData>("key_google_sign_in_data")
        assertEquals("New Rider", google?.name)
    }

    @Test
    fun resetsThePinWithTheSmsCode() {
        seedUser("user-screen-2", "6281200000302")
        // Opens the PIN screen directly with the phone number extra, skipping the login screen.
        val pin = AppLauncher.start(Intent(app, InputPinActivity::class.java).putExtra("key_phone_number", "6281200000302"))
        pin.findViewById<View>(R.id.btnReset).performClick()
        val otp = AppLauncher.next(pin)
        assertTrue(otp is OtpActivity)
        // single() needs exactly one OTP sent to this phone, so this number must not be used by
        // other tests that request codes.
        val sms = MembershipEndpoints.otps.values.single { it.target == "6281200000302" }.code
        otp!!.findViewById<EditText>(R.id.pinViewOtp).setText(sms)

        val reset = AppLauncher.next(otp)
        assertTrue(reset is ResetPinActivity)
        typePin(reset!!, "654321")
        // The screen turns to the confirm step after half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Typing the same PIN again confirms it. The app then returns to LoginActivity and the
        // server holds 654321 for the user.
        typePin(reset, "654321")
        assertTrue(AppLauncher.next(reset) is LoginActivity)
        assertEquals("654321", MembershipEndpoints.pins["user-screen-2"])
    }
}
