/*
 * Checks SplashViewModel's anonymous sign-in against StubServer. With no session it obtains an
 * anonymous token and stores it in AccountManager; with a logged-in account it calls the given
 * callback and leaves authLiveData at Default. awaitResult polls the LiveData on the main looper
 * until it leaves Default and Loading.
 */
package com.zenronex.jakarta.android.feature.splash

import android.os.Looper
import com.zenbevex.nucleo.data.Result
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccessTokenType
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.splash.domain.model.response.AuthenticateAnon
import com.zenronex.jakarta.android.feature.splash.viewmodel.SplashViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import stubserver.StubState

class SplashViewModelTest : AppTest() {
    @Before
    fun setUp() = installDeviceIdentity()

    init {
        StubServer.start()
    }

    /**
     * A getter, so each use reads the Koin context that is current at that moment.
     */
    private val koin get() = GlobalContext.get()

    /** Runs the main looper until the result leaves Default/Loading (the call runs on Rx io). */
    private fun <T> awaitResult(read: () -> Result<T>?): Result<T>? =
        AppLauncher.waitFor(Duration.ofMillis(100)) { read().takeIf { it !is Result.Default && it !is Result.Loading } }

    @Test
    fun anonymousUserGetsAnAnonymousSessionToken() {
        val viewModel = koin.get<SplashViewModel>()
        viewModel.authenticateAnonUser()
        val result = awaitResult { viewModel.authLiveData.value }

        val token = ((result as Result.Success<AuthenticateAnon>).data!!).session.token
        // The token must be one that StubState issued as an anonymous session, and AccountManager
        // must then hold that same token with the anonymous type.
        assertTrue(StubState.valid(token, "anon") != null)
        val accountManager = koin.get<AccountManager>()
        assertEquals(token, accountManager.accessToken)
        assertEquals(AccessTokenType.ANONYMOUS_TOKEN.type, accountManager.accessTokenType)
    }

    @Test
    fun loggedInUserIsHandedToTheCallbackWithoutANewSession() {
        // Marks the account logged in before the call, so the view model takes the logged-in path.
        koin.get<AccountManager>().login("access-1", 0L, "refresh-1", 0L)
        var refreshed = false
        val viewModel = koin.get<SplashViewModel>()
        viewModel.authenticateAnonUser { refreshed = true }
        // Advances the main looper 1.1 seconds so the callback has had time to run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(refreshed)
        // authLiveData never left Default, so no anonymous session was requested.
        assertTrue(viewModel.authLiveData.value is Result.Default)
    }
}
