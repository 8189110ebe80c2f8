package com.zenronex.jakarta.android

import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Runs a test under Robolectric with the application that the manifest names. Robolectric makes a
 * new application for every test, and its onCreate starts Koin, so Koin is stopped after each one.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }
}
