package com.zenronex.jakarta.android

import android.content.Intent
import android.net.Uri
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJApplication
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity
import com.zenronex.jakarta.android.feature.splash.presentation.SplashScreenActivity
import com.zenronex.jakarta.android.feature.splash.presentation.onboarding.OnboardActivity
import com.zenronex.jakarta.android.utillities.deeplink.RouteManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RuntimeEnvironment

/**
 * The program's start, as a user starts it from the launcher (AppLauncher prints each screen): the
 * README's start command runs these.
 */
class AppStartTest : AppTest() {

    @Test
    fun manifestApplicationStartsKoinAndContext() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MrtJApplication)
        assertTrue((app as MrtJApplication).isReady)
        assertNotNull(GlobalContext.getOrNull())
        assertEquals(app, ContextProvider.getContext())
    }

    /** First run: splash, anonymous session, the three onboarding pages (skip, then start), main. */
    @Test
    fun firstRunShowsOnboardingThenMain() {
        val splash = AppLauncher.start()
        assertTrue(splash is SplashScreenActivity)
        val onboard = AppLauncher.next(splash)
        assertTrue(onboard is OnboardActivity)
        val pager = onboard!!.findViewById<ViewPager2>(R.id.vpOnboard)
        onboard.findViewById<Button>(R.id.btnSkip).performClick()
        AppLauncher.idle()
        assertEquals(2, pager.currentItem)
        onboard.findViewById<Button>(R.id.btnNext).performClick()
        assertTrue(AppLauncher.next(onboard) is MainActivity)
        assertTrue(get<PreferenceManager>(PreferenceManager::class.java, named("unsecure_preference")).getBoolean("already_show_onboard", false))
    }

    /** A later run goes from the splash straight to the main screen. */
    @Test
    fun laterRunGoesToMain() {
        get<PreferenceManager>(PreferenceManager::class.java, named("unsecure_preference")).putBoolean("already_show_onboard", true)
        assertTrue(AppLauncher.follow(AppLauncher.start()).last() is MainActivity)
    }

    /** Links route as DeeplinkRouter's handlers match them; a link that none knows opens the main screen. */
    @Test
    fun deeplinksRoute() {
        fun open(link: String) = AppLauncher.next(AppLauncher.start(
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(RuntimeEnvironment.getApplication(), RouteManagerActivity::class.java.name)
        ))
        assertTrue(open("https://localhost/payment/bind/config?paymentId=1") is PaymentConfigActivity)
        assertTrue(open("https://localhost/nothing/here") is MainActivity)
    }
}
