/*
 * Calls MembershipViewModel, resolved from Koin, the way the membership screens do, and checks
 * each result LiveData once it leaves Loading: Success data through data() and server error codes
 * through errorCode(). Each flow is a fixed chain in which every call takes an id or token from
 * the previous result: register, requestOtp, verifyOtp, createAccount, or loginPhoneNumber then
 * validateLogin. Tests that need their own user seed it into StubState and MembershipEndpoints.
 * Others use users the server starts with, such as 6281200000001 with PIN 123456. The stored
 * session and profile are checked through AccountManager and PreferenceManager.
 */
package com.zenronex.jakarta.android.feature.membership

import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.exception.ApiException
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.asset.domain.model.request.UploadUrlParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.LoginWithGoogleParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.OauthParam
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.utillities.enums.OtpType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubserver.MembershipEndpoints
import stubserver.StubState

/**
 * The membership jobs through the view model the screens use, against the stand-in server. Each
 * test works on its own phone number, since the server's state lives as long as the process.
 */
class MembershipViewModelTest : AppTest() {
    private val viewModel by lazy { GlobalContext.get().get<MembershipViewModel>() }
    /**
     * This is a getter, so AccountManager is looked up in Koin at each use.
     */
    private val accountManager get() = GlobalContext.get().get<AccountManager>()

    @Before
    fun setUp() = installDeviceIdentity()

    /** Idles the main looper until the request has left Loading, and returns what it posted. */
    private fun <T> await(result: LiveData<Result<T>>): Result<T> =
        AppLauncher.waitFor(Duration.ZERO) { result.value?.takeIf { it !is Result.Loading } }

    /**
     * Casts the result to Success and unwraps it with !!, so a Failure or a null payload fails the
     * test with a cast or null-pointer error.
     */
    private fun <T> data(result: LiveData<Result<T>>): T = (await(result) as Result.Success).data!!

    /**
     * Expects a Failure whose throwable is an ApiException and returns the server's error code
     * from its error response, for example E_PIN_1 after a wrong PIN.
     */
    private fun <T> errorCode(result: LiveData<Result<T>>): String =
        ((await(result) as Result.Failure).throwable as ApiException).getErrorResponse().errorCode

    /** A user the server knows, with a PIN, made for one test. */
    private fun seedUser(id: String, phone: String, pin: String?) {
        StubState.users[id] = JsonObject().apply {
            addProperty("id", id)
            addProperty("phone", phone)
            addProperty("fullName", "Rider $id")
        }
        // A null pin leaves the user with no entry in pins.
        pin?.let { MembershipEndpoints.pins[id] = it }
    }

    /** The code the server sent for the request, as the user reads it from the SMS. */
    private fun otpCode(requestId: String): String = MembershipEndpoints.otps.getValue(requestId).code

    @Test
    fun logsInWithPhoneAndPinAndStoresTheUser() {
        // The phone step runs first and validateLogin follows with the PIN. After it,
        // AccountManager must hold the returned access token and the user named Test Rider.
        viewModel.loginPhoneNumber("6281200000001")
        assertEquals("6281200000001", data(viewModel.loginPhoneNumberResult).phone)

        viewModel.validateLogin("6281200000001", "123456", null)
        val login = data(viewModel.validateLoginResult)
        assertTrue(accountManager.isLoggedIn())
        assertEquals(login.accessSession.token, accountManager.accessToken)
        assertEquals("Test Rider", accountManager.user.fullName)
    }

    @Test
    fun logsInWithGoogleAccount() {
        // loginWithGoogle only reports whether the Google account is known. The session itself
        // comes from validateLogin with an empty phone, the PIN and the same oauth.
        val oauth = OauthParam(userRefId = "google-user-1", token = "id-token", provider = 1)
        viewModel.loginWithGoogle(LoginWithGoogleParam(oauth))
        assertTrue(data(viewModel.loginWithGoogleResult))

        viewModel.validateLogin("", "123456", oauth)
        assertEquals("user-1", data(viewModel.validateLoginResult).user.id)

        // copy changes only userRefId, so the same token with an unknown id gets E_OAUTH_1.
        viewModel.loginWithGoogle(LoginWithGoogleParam(oauth.copy(userRefId = "google-unknown")))
        assertEquals("E_OAUTH_1", errorCode(viewModel.loginWithGoogleResult))
    }

    @Test
    fun registersWithOtpAndLogsInWithTheNewPin() {
        val phone = "6281200000020"
        viewModel.register(phone, "New Rider", "new@example.com", "25", "654321", null)
        // The sessionId ties the OTP request and createAccount to this sign-up. createAccount runs
        // only after verifyOtp has succeeded.
        val sessionId = data(viewModel.registerResult).sessionId

        viewModel.requestOtp(OtpType.REGISTER, sessionId)
        val requestId = data(viewModel.requestOtpResult).requestId
        // The code is read from MembershipEndpoints under the request id that requestOtp returned.
        viewModel.verifyOtp(requestId, otpCode(requestId))
        assertTrue(data(viewModel.verifyOtpResult).success)

        viewModel.createAccount(sessionId)
        assertTrue(data(viewModel.createAccountResult))

        viewModel.validateLogin(phone, "654321", null)
        assertEquals("New Rider", data(viewModel.validateLoginResult).user.fullName)
    }

    @Test
    fun migratedUserResetsPinWithOtpAndLogsIn() {
        // A user the server starts with, whose login by phone fails with E_USR_3; the PIN reset
        // below then lets it log in.
        val phone = "6281200000003"
        viewModel.loginPhoneNumber(phone)
        assertEquals("E_USR_3", errorCode(viewModel.loginPhoneNumberResult))

        // For RESET_PIN the OTP is requested by phone number rather than by session id. verifyOtp
        // then returns the token that resetPassword takes.
        viewModel.requestOtp(OtpType.RESET_PIN, phone)
        val requestId = data(viewModel.requestOtpResult).requestId
        viewModel.verifyOtp(requestId, otpCode(requestId))
        val token = data(viewModel.verifyOtpResult).token

        viewModel.resetPassword("111222", token)
        assertTrue(data(viewModel.resetPasswordResult))
        // The first reset uses up the token, so a second reset with it gets E_OTP_5 and the PIN
        // stays 111222.
        viewModel.resetPassword("333444", token)
        assertEquals("E_OTP_5", errorCode(viewModel.resetPasswordResult))

        viewModel.validateLogin(phone, "111222", null)
        assertEquals("user-3", data(viewModel.validateLoginResult).user.id)
    }

    @Test
    fun logoutEndsTheSessionAndOpensAnAnonymousOne() {
        seedUser("user-logout", "6281200000030", "123456")
        viewModel.validateLogin("6281200000030", "123456", null)
        val access = data(viewModel.validateLoginResult).accessSession.token

        // After logout, the old access token is no longer valid on the server, and AccountManager
        // holds a new token the server knows as anon.
        viewModel.logout()
        assertTrue(data(viewModel.logoutResult))
        assertFalse(accountManager.isLoggedIn())
        assertNull(StubState.valid(access, "access"))
        assertNotNull(StubState.valid(accountManager.accessToken, "anon"))
    }

    @Test
    fun refreshReplacesTheTokenPair() {
        seedUser("user-refresh", "6281200000040", "123456")
        viewModel.validateLogin("6281200000040", "123456", null)
        val login = data(viewModel.validateLoginResult)

        // Both tokens are replaced: the refresh token differs from the login's, and AccountManager
        // stores the new pair.
        viewModel.refreshSession()
        val refreshed = data(viewModel.refreshSessionResult)
        assertNotEquals(login.refreshSession.token, refreshed.refreshSession.token)
        assertEquals(refreshed.accessSession.token, accountManager.accessToken)
        assertEquals(refreshed.refreshSession.token, accountManager.refreshToken)
    }

    @Test
    fun thirdWrongPinLocksTheAccount() {
        seedUser("user-lock", "6281200000050", "123456")
        // Two wrong PINs give E_PIN_1 each and the third gives E_PIN_2. After that, even the right
        // PIN and the phone lookup get E_PIN_2.
        repeat(2) {
            viewModel.validateLogin("6281200000050", "000000", null)
            assertEquals("E_PIN_1", errorCode(viewModel.validateLoginResult))
        }
        viewModel.validateLogin("6281200000050", "000000", null)
        assertEquals("E_PIN_2", errorCode(viewModel.validateLoginResult))
        viewModel.validateLogin("6281200000050", "123456", null)
        assertEquals("E_PIN_2", errorCode(viewModel.validateLoginResult))
        viewModel.loginPhoneNumber("6281200000050")
        assertEquals("E_PIN_2", errorCode(viewModel.loginPhoneNumberResult))
    }

    @Test
    fun loginRefusesUnknownAndInactiveUsers() {
        // An unknown number gives E_USR_1. 6281200000002, a user the server starts with, gives
        // E_AUTH_1.
        viewModel.loginPhoneNumber("6281299999999")
        assertEquals("E_USR_1", errorCode(viewModel.loginPhoneNumberResult))
        viewModel.loginPhoneNumber("6281200000002")
        assertEquals("E_AUTH_1", errorCode(viewModel.loginPhoneNumberResult))
    }

    @Test
    fun wrongOtpIsRefusedAndTheThirdLocksIt() {
        viewModel.register("6281200000060", "Otp Rider", "otp@example.com", "30", "654321", null)
        val sessionId = data(viewModel.registerResult).sessionId
        viewModel.requestOtp(OtpType.REGISTER, sessionId)
        val requestId = data(viewModel.requestOtpResult).requestId
        val code = otpCode(requestId)
        // Picks a code that differs from the real one whatever it is: 0000, or 1111 when the real
        // code is 0000.
        val wrong = if (code == "0000") "1111" else "0000"

        // Same count as the PIN lock: two E_OTP_6, then E_OTP_2. After that the right code also
        // fails, and createAccount for the session gets E_OTP_4.
        repeat(2) {
            viewModel.verifyOtp(requestId, wrong)
            assertEquals("E_OTP_6", errorCode(viewModel.verifyOtpResult))
        }
        viewModel.verifyOtp(requestId, wrong)
        assertEquals("E_OTP_2", errorCode(viewModel.verifyOtpResult))
        viewModel.verifyOtp(requestId, code)
        assertEquals("E_OTP_2", errorCode(viewModel.verifyOtpResult))
        viewModel.createAccount(sessionId)
        assertEquals("E_OTP_4", errorCode(viewModel.createAccountResult))
    }

    @Test
    fun takenPhoneIsReportedAndRefused() {
        // checkPhoneNumber answers true for a number already registered, and register with that
        // number gets E_USR_2.
        viewModel.checkPhoneNumber("6281200000001")
        assertTrue(data(viewModel.checkPhoneNumberResult))
        viewModel.register("6281200000001", "Copy Rider", "copy@example.com", "30", "654321", null)
        assertEquals("E_USR_2", errorCode(viewModel.registerResult))
    }

    /**
     * Seeds a user with PIN 123456 and logs in. The result is discarded, but data() fails the test
     * unless it is a Success.
     */
    private fun signIn(id: String, phone: String) {
        seedUser(id, phone, "123456")
        viewModel.validateLogin(phone, "123456", null)
        data(viewModel.validateLoginResult)
    }

    @Test
    fun consentIsRecordedAndTheUserReloaded() {
        signIn("user-consent", "6281200000070")
        // Both the returned user and the one AccountManager stores must have hasUserConsented set.
        viewModel.agreedUserConsent()
        assertTrue(data(viewModel.agreedUserConsentResult).hasUserConsented)
        assertTrue(accountManager.user.hasUserConsented)
    }

    @Test
    fun profileUpdateWithoutUploadStoresTheUser() {
        signIn("user-profile", "6281200000080")
        // The UploadUrlParam holds nulls and an empty string, for an update without a photo
        // upload. Both the returned user and the stored user carry the new name.
        viewModel.updateProfile(UploadUrlParam(null, null, ""), "Renamed Rider", "30", 1, "")
        assertEquals("Renamed Rider", data(viewModel.updateProfileResult).fullName)
        assertEquals("Renamed Rider", accountManager.user.fullName)
    }

    @Test
    fun deletedAccountIsLoggedOutAndGone() {
        signIn("user-delete", "6281200000090")
        // After deletion the device session is cleared, and the server no longer knows the phone
        // (E_USR_1).
        viewModel.deleteAccount()
        assertTrue(data(viewModel.deleteAccountResult))
        assertFalse(accountManager.isLoggedIn())
        viewModel.loginPhoneNumber("6281200000090")
        assertEquals("E_USR_1", errorCode(viewModel.loginPhoneNumberResult))
    }

    @Test
    fun loyaltyPointsAndConfigAreReadAndTheirUrlsStored() {
        // Logs in as a preset user whose point balance is 1500. getPoint must store the point URL
        // in preferences under point_redirect_url.
        viewModel.validateLogin("6281200000001", "123456", null)
        data(viewModel.validateLoginResult)
        viewModel.getPoint()
        val point = data(viewModel.pointResult)
        assertEquals(1500, point.balance)
        val preferences = GlobalContext.get().get<PreferenceManager>()
        assertEquals(point.url, preferences.getString("point_redirect_url", ""))
        viewModel.getLoyaltyConfig()
        assertTrue(data(viewModel.loyaltyConfigResult).isEnabled)
    }
}
