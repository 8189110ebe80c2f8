/*
 * Runs RefreshTokenWorkManager directly, without WorkManager scheduling it, by building its
 * WorkerParameters by hand and blocking until createWork gives a Result. Each test first signs in
 * through MembershipViewModel so that AccountManager holds a session. It then checks one outcome:
 * success with a new access token and a queued next run; failure with a UserUnauthorized event on
 * EventBus when the refresh session is gone; or retry with no event while StubServer is down.
 */
package com.zenronex.jakarta.android.feature.membership

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.gson.JsonObject
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.feature.membership.worker.RefreshTokenWorkManager
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.utillities.event.SessionEvent
import java.util.UUID
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import stubserver.MembershipEndpoints
import stubserver.StubServer
import stubserver.StubState

/** The token refresh worker: it refreshes the session and schedules its own next run. */
class RefreshTokenWorkManagerTest : AppTest() {
    private val context get() = RuntimeEnvironment.getApplication()
    private val accountManager get() = GlobalContext.get().get<AccountManager>()

    @Before
    fun setUp() {
        installDeviceIdentity()
    }

    private fun worker(): RefreshTokenWorkManager {
        // One single-thread executor serves as both the worker's background executor and its task
        // executor. The progress and foreground updaters return futures that nothing completes.
        val executor = Executors.newSingleThreadExecutor()
        return RefreshTokenWorkManager(context, WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() },
        ))
    }

    private fun signIn(phone: String) {
        // The user id is built from the phone, so each test's phone gives a separate user. It is
        // seeded with PIN 123456, and the login is awaited until it is a Success.
        StubState.users["user-worker-$phone"] = JsonObject().apply {
            addProperty("id", "user-worker-$phone")
            addProperty("phone", phone)
            addProperty("fullName", "Worker Rider")
        }
        MembershipEndpoints.pins["user-worker-$phone"] = "123456"
        val viewModel = GlobalContext.get().get<MembershipViewModel>()
        viewModel.validateLogin(phone, "123456", null)
        awaitResult { viewModel.validateLoginResult.value }.data<Any>()
    }

    @Test
    fun refreshesTheSessionAndSchedulesTheNextRun() {
        signIn("6281200000101")
        val before = accountManager.accessToken

        // blockingGet waits for the worker's Result. After success, the access token must have
        // changed and exactly one refresh_token_tag run must be ENQUEUED.
        assertEquals(ListenableWorker.Result.success(), worker().createWork().blockingGet())
        assertNotEquals(before, accountManager.accessToken)
        val next = WorkManager.getInstance(context).getWorkInfosForUniqueWork("refresh_token_tag").get()
        assertEquals(WorkInfo.State.ENQUEUED, next.single().state)
    }

    /** Receives what the worker publishes when the refresh fails. */
    class Events {
        /**
         * Collects every UserUnauthorized event posted while this instance is registered.
         */
        val received = mutableListOf<SessionEvent.UserUnauthorized>()

        @Subscribe
        fun on(event: SessionEvent.UserUnauthorized) {
            received.add(event)
        }
    }

    @Test
    fun failedRefreshPublishesUnauthorized() {
        signIn("6281200000102")
        // Removing the session stored under the current refresh token makes the refresh fail. The
        // worker must then return failure and publish UserUnauthorized.
        StubState.sessions.remove(accountManager.refreshToken)
        val events = Events().also { EventBus.getDefault().register(it) }
        try {
            assertEquals(ListenableWorker.Result.failure(), worker().createWork().blockingGet())
            assertTrue(events.received.isNotEmpty())
        } finally {
            // EventBus.getDefault() is one bus for the whole process, so the subscriber is
            // unregistered in finally even when an assert fails.
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun networkFailureIsRetriedWithoutSigningOut() {
        signIn("6281200000103")
        val events = Events().also { EventBus.getDefault().register(it) }
        // StubServer.down is set for the whole process, so it is reset in finally. While it is
        // set, the worker must return retry and post no event.
        StubServer.down = true
        try {
            assertEquals(ListenableWorker.Result.retry(), worker().createWork().blockingGet())
            assertTrue(events.received.isEmpty())
        } finally {
            StubServer.down = false
            EventBus.getDefault().unregister(events)
        }
    }
}
