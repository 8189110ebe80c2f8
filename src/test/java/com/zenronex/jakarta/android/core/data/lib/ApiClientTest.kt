/*
 * Sends raw requests through the OkHttpClient registered in Koin as apiModule and checks the
 * status codes that its session handling produces. Each test instance gets its base URL from
 * StubServer.start() as it is built. The tests cover an anonymous session request with no login, a
 * refresh after logging in with tokens that StubState issued, and a refresh with tokens the server
 * never issued. The last one must return 401 and post exactly one SessionEvent.UserUnauthorized on
 * the default EventBus.
 */
package com.zenronex.jakarta.android.core.data.lib

import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.utillities.event.SessionEvent
import com.zenronex.jakarta.android.utillities.exception.SessionException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import stubserver.StubServer
import stubserver.StubState

/** The app's API client (apiModule) against the stand-in server. */
class ApiClientTest : AppTest() {
    @Before
    fun setUp() = installDeviceIdentity()

    private val baseUrl = StubServer.start()
    private val koin get() = GlobalContext.get()

    /**
     * Each path is appended to baseUrl as it stands. Every request carries the body {}, because
     * OkHttp rejects a POST or PUT without a body; only those two methods are used here.
     */
    private fun call(method: String, path: String) = koin.get<OkHttpClient>(named("apiModule")).newCall(
        Request.Builder().url(baseUrl + path).method(method, "{}".toRequestBody()).build()
    ).execute()

    @Test
    fun anonymousSessionIsSignedWithTheAppCredentials() {
        // Nothing is logged in, so this 200 rests on the client signing the request with the app's
        // own credentials.
        assertEquals(200, call("POST", "users/anon/sessions").code)
    }

    @Test
    fun sessionRefreshSendsTheRefreshToken() {
        // StubState opens a session the server accepts, and login stores its tokens and
        // expirations as the app would.
        val (access, refresh) = StubState.openUserSession("user-1")
        koin.get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
        assertEquals(200, call("PUT", "users/sessions").code)
    }

    @Test
    fun rejectedRefreshEndsTheSession() {
        // Tokens the server never issued, with zero expirations, so the refresh PUT must be
        // refused.
        koin.get<AccountManager>().login("access-x", 0L, "refresh-x", 0L)
        val events = mutableListOf<SessionEvent.UserUnauthorized>()
        val subscriber = object {
            @Subscribe
            fun on(event: SessionEvent.UserUnauthorized) {
                events += event
            }
        }
        // The subscriber is registered only around the call, so it collects just the events posted
        // while the request runs.
        EventBus.getDefault().register(subscriber)
        try {
            assertEquals(401, call("PUT", "users/sessions").code)
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus even when
            // the status assertion fails.
            EventBus.getDefault().unregister(subscriber)
        }
        // single() also fails if the event was posted more than once.
        assertTrue(events.single().error is SessionException.UnauthorizedException)
    }
}
