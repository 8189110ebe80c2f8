package com.zenronex.jakarta.android

import com.zenbevex.nucleo.utils.ContextProvider
import com.zenronex.jakarta.android.base.MrtJApplication
import com.zenronex.jakarta.android.feature.splash.presentation.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

class AppStartTest : AppTest() {

    @Test
    fun manifestApplicationStartsKoinAndContext() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MrtJApplication)
        assertTrue((app as MrtJApplication).isReady)
        assertNotNull(GlobalContext.getOrNull())
        assertEquals(app, ContextProvider.getContext())
    }

    /** The manifest's launcher is the splash screen, which starts as the host starts it. */
    @Test
    fun launcherStartsTheSplash() {
        assertTrue(AppLauncher.start() is SplashScreenActivity)
    }
}
