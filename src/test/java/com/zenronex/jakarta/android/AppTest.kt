package com.zenronex.jakarta.android

import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Runs a test under Robolectric with the application that the manifest names. Robolectric makes a
 * new application for every test, and its onCreate starts Koin, so Koin is stopped after each one.
 * The stand-in server starts first, so that ConfigConstant's native values point at it. The screens a
 * test started are destroyed after it, before Koin stops, and no snack bar of it stays current.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandInServer() {
            // Runs once per test class, before Robolectric builds that test's application, so the
            // server is up when the app reads its configuration.
            StubServer.start()
        }
    }

    @After
    fun stopKoinAfterTest() {
        // Screens close first, because tearing one down may still resolve objects from Koin.
        AppLauncher.closeAll()
        // startKoin throws if a context is already started, so the next test's onCreate depends on
        // this stop.
        stopKoin()
        // Material's SnackbarManager is a process-wide singleton that Robolectric does not reset: a bar
        // that a test left showing (its timeout dropped with the test's looper) would hold back every
        // later test's bars. A new one starts with the next bar.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }
}
