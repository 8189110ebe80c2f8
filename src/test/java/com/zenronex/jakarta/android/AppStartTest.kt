package com.zenronex.jakarta.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJApplication
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity
import com.zenronex.jakarta.android.feature.splash.presentation.SplashScreenActivity
import com.zenronex.jakarta.android.feature.splash.presentation.onboarding.OnboardActivity
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.subscription.presentation.TicketSubscriptionActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.BuyTicketActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.model.BuyTicket
import com.zenronex.jakarta.android.library.ui.GeneralErrorActivity
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.library.ui.bottomsheet.GeneralBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.constants.AppConstant
import com.zenronex.jakarta.android.utillities.deeplink.RouteManagerActivity
import com.zenronex.jakarta.android.utillities.utils.InAppUpdatesHelper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import stubserver.StubState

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
        // Skip jumps to the last of the three pages, index 2.
        assertEquals(2, pager.currentItem)
        onboard.findViewById<Button>(R.id.btnNext).performClick()
        assertTrue(AppLauncher.next(onboard) is MainActivity)
        // The flag lives in the unsecure_preference store, the same one the later-run tests
        // preset.
        assertTrue(get<PreferenceManager>(PreferenceManager::class.java, named("unsecure_preference")).getBoolean("already_show_onboard", false))
    }

    /** A later run goes from the splash straight to the main screen. */
    @Test
    fun laterRunGoesToMain() {
        get<PreferenceManager>(PreferenceManager::class.java, named("unsecure_preference")).putBoolean("already_show_onboard", true)
        // follow runs until no new screen starts, so this also checks that nothing opens after
        // main.
        assertTrue(AppLauncher.follow(AppLauncher.start()).last() is MainActivity)
    }

    /**
     * A link, as the system resolves it through the manifest's filters to
     * RouteManagerActivity, and the screen the route opens.
     */
    private fun open(link: String): Activity? {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolved through the manifest's filters, so losing a link from them fails here.
        val target = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        assertEquals(RouteManagerActivity::class.java.name, target)
        // setClassName makes the intent explicit, which AppLauncher.start needs to find the class.
        return AppLauncher.next(AppLauncher.start(intent.setClassName(app, target!!)))
    }

    /** Signs [userId] in as the login does, and returns the access token it got. */
    private fun signIn(userId: String): String {
        installDeviceIdentity()
        val (access, refresh) = StubState.openUserSession(userId)
        get<AccountManager>(AccountManager::class.java).login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
        return access.token
    }

    /** A signed-in rider's start refreshes the session (then the business status) on the way to the main screen. */
    @Test
    fun signedInStartRefreshesTheSession() {
        get<PreferenceManager>(PreferenceManager::class.java, named("unsecure_preference")).putBoolean("already_show_onboard", true)
        val token = signIn("user-1")
        assertTrue(AppLauncher.next(AppLauncher.start()) is MainActivity)
        // A new access token shows the start refreshed the session instead of reusing the stored
        // one.
        assertNotEquals(token, get<AccountManager>(AccountManager::class.java).accessToken)
    }

    /** Links route as DeeplinkRouter's handlers match them; a link that none knows opens the main screen. */
    @Test
    fun deeplinksRoute() {
        assertTrue(open(AppConstant.bindConfigUrl + 1) is PaymentConfigActivity)
        assertTrue(open("https://app.metro.example/page/nothing") is MainActivity)
    }

    /** The purchase payment's link brings back the purchase saved before paying, and shows it paid. */
    @Test
    fun purchaseLinkResumesTheSavedPurchase() {
        installDeviceIdentity()
        // Stored in the default preference store, not the unsecure one, under the key the payment
        // link reads back.
        get<PreferenceManager>(PreferenceManager::class.java)
            .putObject(BuyTicket(Station(id = 1, name = "North Terminal"), Station(id = 4, name = "City Hall")), "active_ticket_purchase_param")
        val buy = open("https://app.metro.example/payment/purchase/buy?paymentSuccess=true")
        assertTrue(buy is BuyTicketActivity)
        assertEquals("City Hall", buy!!.findViewById<TextView>(R.id.tvDestinationStation).text)
        assertTrue(AppLauncher.next(buy) is StatusPageActivity)
    }

    /** The subscription page's link asks a signed-out rider to log in, and opens the page for a signed-in one. */
    @Test
    fun subscriptionLinkOpensThePageWhenSignedIn() {
        // Signed out first, so the same link is shown to open login before sign-in and the page
        // after it.
        assertTrue(open("https://app.metro.example/page/subscription") is LoginActivity)
        signIn("user-1")
        assertTrue(open("https://app.metro.example/page/subscription") is TicketSubscriptionActivity)
    }

    /** The main looper runs on until [found] finds something. */
    private fun <T> await(found: () -> T?): T {
        return AppLauncher.waitFor(ready = found)
    }

    /** With the server down the splash offers its reload sheet; once the server is up, reload goes on. */
    @Test
    fun splashOffersReloadWhileServerIsDown() {
        // down is shared; the finally resets it so a failing assert leaves the server up for later
        // tests.
        StubServer.down = true
        try {
            val splash = AppLauncher.start() as SplashScreenActivity
            val sheet = await { splash.supportFragmentManager.fragments.filterIsInstance<GeneralBottomSheetDialogFragment>().firstOrNull() }
            // The sheet is found once added; one more idle lets its dialog show before its views
            // are read.
            AppLauncher.idle()
            val view = sheet.dialog!!.window!!.decorView
            assertEquals(splash.getString(R.string.title_no_internet_connection), view.findViewById<TextView>(R.id.tvTitle).text)
            // The server is back before the click, so the reload goes on along the first-run path
            // to onboarding.
            StubServer.down = false
            view.findViewById<Button>(R.id.btnAction).performClick()
            assertTrue(AppLauncher.next(splash) is OnboardActivity)
        } finally {
            StubServer.down = false
        }
    }

    /** A later run from the launcher to the main screen; [onMain] leads it to the error page, shown next. */
    private fun errorPage(onMain: (Activity) -> Unit = {}): Activity {
        get<PreferenceManager>(PreferenceManager::class.java, named("unsecure_preference")).putBoolean("already_show_onboard", true)
        // Onboarding is preset as shown, so the screen after the splash is main.
        val main = AppLauncher.next(AppLauncher.start())!!
        onMain(main)
        return AppLauncher.next(main)!!.also { assertTrue(it is GeneralErrorActivity) }
    }

    /** Under maintenance (Remote Config) the run ends on the maintenance page, with no button. */
    @Test
    fun maintenanceBlocksTheStartOnTheMaintenancePage() {
        // console is global; clearing it in finally keeps maintenance mode out of other tests.
        FirebaseRemoteConfig.console["is_maintenance_mode_android"] = "true"
        val page = try { errorPage() } finally { FirebaseRemoteConfig.console.clear() }
        assertEquals(page.getString(R.string.title_on_maintenance), page.findViewById<TextView>(R.id.tvTitle).text)
        assertFalse(page.findViewById<Button>(R.id.btnUpdate).isShown)
    }

    /** A skipped forced update ends on the update page; its button opens the store listing. */
    @Test
    fun forcedUpdatePageOpensTheStoreListing() {
        val page = errorPage { main ->
            // The user leaves the immediate update without updating.
            shadowOf(main).callOnActivityResult(InAppUpdatesHelper.UPDATE_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        }
        assertEquals(page.getString(R.string.title_update_app), page.findViewById<TextView>(R.id.tvTitle).text)
        page.findViewById<Button>(R.id.btnUpdate).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.zenronex.jakarta", shadowOf(page).nextStartedActivity.dataString)
    }
}
