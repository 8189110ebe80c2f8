/*
 * Drives MainActivity and its Home tab with Robolectric against the stub server. The top-level
 * helpers here are internal and also serve other tests: startMain skips onboarding and may sign
 * in, and signIn opens a StubState session and fetches the user. waitFor idles the main looper
 * until a value is ready, rows lays a RecyclerView out at phone size to read its rows, and started
 * pops the next started intent. The tests cover the bottom tabs, pop-up banners, the exit dialog,
 * consent renewal, maintenance and forced update, and Home's station picker, subscription summary,
 * points, nearest station, location denial and menu sheet. Tests that change shared server or
 * remote-config state restore it in finally.
 */
package com.zenronex.jakarta.android.feature.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.home.presentation.home.HomeFragment
import com.zenronex.jakarta.android.feature.home.presentation.home.MenuBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.home.presentation.home.StationBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.home.presentation.profile.ProfileFragment
import com.zenronex.jakarta.android.feature.home.presentation.subscription.MySubscriptionFragment
import com.zenronex.jakarta.android.feature.home.presentation.ticket.TicketFragment
import com.zenronex.jakarta.android.feature.home.presentation.userconsent.UserConsentActivity
import com.zenronex.jakarta.android.feature.home.presentation.userconsent.UserConsentBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.membership.domain.MembershipUseCase
import com.zenronex.jakarta.android.feature.profile.presentation.account.DeleteAccountActivity
import com.zenronex.jakarta.android.feature.profile.presentation.help.HelpActivity
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionBuyParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.viewmodels.SubscriptionViewModel
import com.zenronex.jakarta.android.feature.ticket.presentation.BuyTicketActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.model.BuyTicket
import com.zenronex.jakarta.android.library.ui.GeneralErrorActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.utillities.enums.ErrorStatus
import com.zenronex.jakarta.android.utillities.utils.InAppUpdatesHelper
import com.zenronex.jakarta.android.utillities.utils.formatCompactNumber
import com.zenronex.jakarta.android.utillities.utils.getTodayDate
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.PaymentState
import stubserver.StubState
import stubserver.SubscriptionEndpoints

/** The main screen as a later run reaches it (onboarding done), optionally signed in as [userId]. */
internal fun startMain(userId: String? = null, intent: Intent? = null): MainActivity {
    // The Koin context is read once and used both for the preference store and, through signIn,
    // for the account.
    val koin = GlobalContext.get()
    // Installed before signIn, because login writes its tokens to the secure store, which needs
    // the device identity.
    installDeviceIdentity()
    // The flag lives in the unsecure preferences and is set before launch, so the app starts on
    // the main screen rather than onboarding.
    koin.get<PreferenceManager>(named("unsecure_preference")).putBoolean("already_show_onboard", true)
    userId?.let { signIn(it) }
    // A caller's intent replaces the default, so extras such as key_banner reach MainActivity; the
    // cast fails if that intent starts another activity.
    return AppLauncher.start(intent ?: Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) as MainActivity
}

/** Signs [userId] in as login does: a session, then the user stored from users/me. */
internal fun signIn(userId: String) {
    val (access, refresh) = StubState.openUserSession(userId)
    GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
    // Blocks until users/me has been fetched, so the user is in place before any screen starts.
    GlobalContext.get().get<MembershipUseCase>().getUserData().blockingGet()
}

/** Idles the main looper (clock moving) until [ready] holds, while the app's background work runs. */
internal fun <T : Any> waitFor(ready: () -> T?): T = AppLauncher.waitFor(Duration.ofMillis(100), ready = ready)

/** The rows a list shows, laid out as on a phone screen. */
internal fun rows(list: RecyclerView): List<View> {
    // Exactly 1080 wide and at most 4000 high: a RecyclerView only creates children for the rows
    // that fit, so this height decides which rows a caller can find.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, 4000)
    // Only the rows laid out are returned, which can be fewer than the adapter's items.
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/**
 * Each call takes one intent from the shadow's queue and returns null once it is empty, which is
 * what ends the generateSequence loops below.
 */
internal fun Activity.started(): Intent? = shadowOf(this).nextStartedActivity

/** The bottom tabs, the exit dialog, the consent renewal, maintenance and forced update, and Home. */
class MainScreenTest : AppTest() {

    @Test
    fun tabsShowTheirFragments() {
        val main = startMain("user-1")
        // Signed in, the main screen opens on Home.
        assertTrue(main.activeFragment is HomeFragment)
        // Clicks a bottom-navigation item, idles so the fragment transaction runs, then reads the
        // fragment now shown.
        fun tab(id: Int): Fragment? {
            main.findViewById<View>(id).performClick()
            AppLauncher.idle()
            return main.activeFragment
        }
        assertTrue(tab(R.id.navigationTicket) is TicketFragment)
        assertTrue(tab(R.id.navigationSubscription) is MySubscriptionFragment)
        assertTrue(tab(R.id.navigationProfile) is ProfileFragment)
        assertTrue(tab(R.id.navigationHome) is HomeFragment)
    }

    /**
     * Started after the splash (key_banner), the main screen shows the pop-up banners; the ad slot
     * ahead of them drops out when no ad loads (here none does), leaving the one banner.
     */
    @Test
    fun popUpBannersShowWhenAsked() {
        startMain(intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("key_banner", true))
        // The pop-up is a dialog; waiting until the latest one is showing also waits out the
        // banner request.
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val banners = dialog.findViewById<RecyclerView>(R.id.rvPopUpBanner)
        // The rows are bound and the looper idled before counting, so itemCount is read once the
        // ad slot has had its chance to load.
        rows(banners)
        AppLauncher.idle()
        assertTrue(dialog.isShowing)
        assertEquals(1, banners.adapter!!.itemCount)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val main = startMain()
        main.onBackPressed()
        // The negative button must close the dialog and keep the activity running.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNegativeShort).performClick()
        AppLauncher.idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(main.isFinishing)

        // A second back press opens the dialog again; its positive button must finish the
        // activity.
        main.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositiveShort).performClick()
        assertTrue(main.isFinishing)
    }

    /**
     * A signed-in user (user-1, made outdated on the server for the test) on the main screen: the
     * sheet that can't be cancelled, its renew button, and the consent page it opens for a result,
     * showing the policy that the server holds.
     */
    private fun consentPage(block: (MainActivity, Intent, UserConsentActivity) -> Unit) {
        // user-1 is shared with other tests, so the consent flag cleared here is set back to true
        // in finally, whatever the block does.
        StubState.users["user-1"]!!.addProperty("hasUserConsented", false)
        try {
            val main = startMain("user-1")
            val sheet = main.supportFragmentManager.fragments.filterIsInstance<UserConsentBottomSheetDialogFragment>().single()
            assertFalse(sheet.isCancelable)
            tapOn(sheet.requireView().findViewById(R.id.btnRenew))
            // The intent is kept so the consent page's result can later be delivered to main for
            // that same request.
            val intent = shadowOf(main).nextStartedActivityForResult.intent
            val consent = AppLauncher.start(intent) as UserConsentActivity
            val policy = consent.findViewById<WebView>(R.id.webView)
            // The policy arrives through loadDataWithBaseURL; waitFor polls the shadow WebView
            // until data is present.
            val text = waitFor { shadowOf(policy).lastLoadDataWithBaseURL?.data }
            assertTrue(policy.isShown && text.isNotBlank())
            block(main, intent, consent)
        } finally {
            StubState.users["user-1"]!!.addProperty("hasUserConsented", true)
        }
    }

    @Test
    fun outdatedConsentIsApprovedOnTheConsentPage() = consentPage { main, intent, consent ->
        val approve = consent.findViewById<View>(R.id.btnApprove)
        assertFalse(approve.isShown)
        // Robolectric's WebView lays out no HTML: the policy's column gets the height of a long policy.
        val scroll = consent.findViewById<ScrollView>(R.id.scrollView)
        // minimumHeight must be applied by a layout pass before scrolling, or scrollTo would have
        // no room to move; the next line waits for that pass.
        val column = scroll.getChildAt(0).apply { minimumHeight = 3 * scroll.height }
        AppLauncher.waitUntil { column.height == column.minimumHeight }
        // Read to the end, the policy offers the approval.
        scroll.scrollTo(0, column.height)
        // Tapped only after scrolling to the end, because the button is hidden until then.
        tapOn(approve)
        // Once agreed, the success page's button reports the approval back.
        tapOn(waitFor { consent.findViewById<View>(R.id.btnBackToMainPage).takeIf { it.isShown } })
        val data = shadowOf(consent).resultIntent
        assertEquals("user_consent_approve", data.getStringExtra("key_user_consent_result"))
        // The approval must reach both the server's user record and AccountManager's stored flag.
        assertTrue(StubState.users["user-1"]!!["hasUserConsented"].asBoolean)
        assertTrue(GlobalContext.get().get<AccountManager>().getIsUserConsented())
        // Delivering the page's result to main for the original request must not finish the main
        // screen.
        shadowOf(main).receiveResult(intent, shadowOf(consent).resultCode, data)
        assertFalse(main.isFinishing)
    }

    @Test
    fun consentPageCanDeleteTheAccountInstead() = consentPage { main, intent, consent ->
        tapOn(consent.findViewById(R.id.btnDeleteAccount))
        // The result the consent page set on deletion is delivered to main as the answer to the
        // original request.
        shadowOf(main).receiveResult(intent, shadowOf(consent).resultCode, shadowOf(consent).resultIntent)
        // Main answers by starting DeleteAccountActivity, flagged as coming from the consent page,
        // and finishing itself.
        val delete = main.started()!!
        assertEquals(DeleteAccountActivity::class.java.name, delete.component?.className)
        assertTrue(delete.getBooleanExtra("key_from_user_consent_page", false))
        assertTrue(main.isFinishing)
    }

    @Test
    fun maintenanceFlagOpensTheMaintenancePage() {
        // The remote value is set before startMain reads it, and cleared in finally so later tests
        // do not start in maintenance.
        FirebaseRemoteConfig.console["is_maintenance_mode_android"] = "true"
        try {
            val main = startMain()
            // Other screens may start first; the sequence drains started intents until the error
            // page's turns up, and first throws if it never does.
            val error = generateSequence { main.started() }.first { it.component?.className == GeneralErrorActivity::class.java.name }
            assertEquals(ErrorStatus.UNDER_MAINTENANCE, error.getSerializableExtra("key_error_status"))
        } finally {
            FirebaseRemoteConfig.console.clear()
        }
    }

    /** Leaving the immediate update without updating blocks the app on the force-update page. */
    @Test
    fun skippedImmediateUpdateOpensTheForceUpdatePage() {
        val main = startMain()
        // Draining the queue both checks that no error page opened on launch and empties it, so
        // the next started() returns the intent from the cancelled update.
        assertTrue(generateSequence { main.started() }.none { it.component?.className == GeneralErrorActivity::class.java.name })
        // Plays the rider leaving the immediate update: the update request code with
        // RESULT_CANCELED and no data.
        main.inAppUpdatesHelper!!.onActivityResult(InAppUpdatesHelper.UPDATE_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        val error = main.started()!!
        assertEquals(GeneralErrorActivity::class.java.name, error.component?.className)
        assertEquals(ErrorStatus.FORCE_UPDATE, error.getSerializableExtra("key_error_status"))
        assertTrue(main.isFinishing)
    }

    /** Departure, then destination with its price, from the station sheet; swap; buy. */
    @Test
    fun buyCardPicksStationsSwapsAndOpensTheBuyScreen() {
        val main = startMain("user-1")
        val home = main.activeFragment as HomeFragment
        val departure = home.requireView().findViewById<TextView>(R.id.tvDeparture)
        val destination = home.requireView().findViewById<TextView>(R.id.tvDestination)
        departure.performClick()
        AppLauncher.idle()
        val sheet = home.childFragmentManager.fragments.filterIsInstance<StationBottomSheetDialogFragment>().single()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvList)
        // The first row laid out becomes the departure; waitFor covers the station list's load.
        val from = waitFor { rows(list).firstOrNull() }
        val fromName = from.findViewById<TextView>(R.id.tvStation).text.toString()
        from.performClick()
        AppLauncher.idle()
        // The same sheet now lists the destinations (the departure left out) with their prices.
        val to = waitFor { rows(list).takeIf { r -> r.none { it.findViewById<TextView>(R.id.tvStation).text == fromName } }?.firstOrNull() }
        val toName = to.findViewById<TextView>(R.id.tvStation).text.toString()
        assertEquals(View.VISIBLE, to.findViewById<View>(R.id.containerPrice).visibility)
        // The price must start with Rp and contain a nonzero digit: Rp 5.000 passes, Rp 0 fails.
        assertTrue(to.findViewById<TextView>(R.id.tvPrice).text.matches(Regex("Rp.*[1-9].*")))
        to.performClick()
        AppLauncher.idle()
        assertEquals(fromName to toName, departure.text.toString() to destination.text.toString())

        home.requireView().findViewById<View>(R.id.imgSwap).performClick()
        // The swap exchanges both texts at once, with no idling needed.
        assertEquals(toName to fromName, departure.text.toString() to destination.text.toString())

        // Outside the late-night reminder's window (shown once a day, marked shown today here).
        home.unsecurePreferences.value.putString("last_date_show_operational_time_reminder", getTodayDate())
        home.requireView().findViewById<View>(R.id.btnBuyTicket).performClick()
        val buy = main.started()!!
        assertEquals(BuyTicketActivity::class.java.name, buy.component?.className)
        val ticket = buy.getParcelableExtra<BuyTicket>("key_ticket")!!
        // The ticket carries the swapped pair, read through each station's alias, matching the
        // texts after the swap.
        assertEquals(toName to fromName, ticket.departureStation.alias to ticket.destinationStation.alias)
    }

    /** Home sums up the user's subscriptions (one bought and paid here); the summary opens the Subscription tab. */
    @Test
    fun subscriptionSummaryOpensTheSubscriptionTab() {
        // A rider of its own, so that no other test meets the subscription and the bound method.
        val rider = "user-home-sub"
        // deepCopy keeps the id, xid and phone changes off user-1's record, which other tests rely
        // on.
        StubState.users[rider] = StubState.users["user-1"]!!.deepCopy().apply {
            addProperty("id", rider); addProperty("xid", "xid-$rider"); addProperty("phone", "6281200000099")
        }
        installDeviceIdentity()
        signIn(rider)
        // PaymentState.bind runs before the purchase, so the buy has a bound method for this
        // rider.
        PaymentState.bind(rider, 1)
        val subscriptions = GlobalContext.get().get<SubscriptionViewModel>()
        subscriptions.buySubscription(SubscriptionBuyParam(1, 3, 1, 1, "https://app/payment/purchase/subscription", "a@b.co", null))
        // The invoice from the buy result is paid on the server, then the pending check is
        // triggered and awaited, all before the main screen starts.
        SubscriptionEndpoints.pay(awaitResult { subscriptions.buyResult.value }.data<SubscriptionInvoice>().id)
        subscriptions.triggerCheckPendingSubscription(1)
        awaitResult { subscriptions.pendingCheck.value }.data<Boolean>()

        val main = startMain(rider)
        val home = (main.activeFragment as HomeFragment).requireView().findViewById<RecyclerView>(R.id.rvHome)
        // The summary sits inside one of Home's rows; waitFor lays the list out again on each poll
        // until a row holds it and it is visible.
        val summary = waitFor { rows(home).firstNotNullOfOrNull { it.findViewById<View>(R.id.containerYouHaveSubscription) }?.takeIf { it.visibility == View.VISIBLE } }
        summary.performClick()
        AppLauncher.idle()
        assertTrue(main.activeFragment is MySubscriptionFragment)
    }

    /** Signed in, Home shows the loyalty points and the unread notifications' count on the bell. */
    @Test
    fun signedInHomeShowsPointsAndUnreadCount() {
        val main = startMain("user-1")
        val view = (main.activeFragment as HomeFragment).requireView()
        val points = view.findViewById<View>(R.id.layoutLoyaltyBadge).findViewById<TextView>(R.id.tvPoint)
        // Built with the same string resource and formatter as the screen, for 1500 points, so the
        // comparison does not depend on the exact compact format.
        val expected = main.getString(R.string.format_point_thousand, 1500.formatCompactNumber())
        waitFor { points.text.takeIf { it.toString() == expected } }
        val badge = waitFor { view.findViewById<TextView>(R.id.tvBadgeAppBar).takeIf { it.visibility == View.VISIBLE } }
        // Only a positive unread count is required, not a fixed number.
        assertTrue(badge.text.toString().toInt() > 0)
    }

    /** The points card opens the rider's point page, the link that came with the points. */
    @Test
    fun pointsCardOpensThePointPage() {
        val main = startMain("user-1")
        val badge = (main.activeFragment as HomeFragment).requireView().findViewById<View>(R.id.layoutLoyaltyBadge)
        val expected = main.getString(R.string.format_point_thousand, 1500.formatCompactNumber())
        waitFor { badge.findViewById<TextView>(R.id.tvPoint).text.takeIf { it.toString() == expected } }
        badge.performClick()
        // The point page need not be the first activity started; the sequence drains intents until
        // a WebViewActivity one appears.
        val page = generateSequence { main.started() }.first { it.component?.className == WebViewActivity::class.java.name }
        // The URL must point at the local stub server's v1/loyalty path on any port and end with
        // user-1's xid as the user parameter.
        assertTrue(page.getStringExtra("key_webview_url")!!.matches(Regex("http://127.0.0.1:\\d+/v1/loyalty\\?.*user=xid-user-1")))
    }

    /** With the device's location about 800 m from Garden Park (st-2), Home names the nearest station and its distance. */
    @Test
    fun homeShowsTheNearestStationFromTheDeviceLocation() {
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted before launch, so Home reads the simulated fix
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -6.28; longitude = 106.7978
        })
        val main = startMain()
        val row = (main.activeFragment as HomeFragment).requireView().findViewById<TextView>(R.id.tvLocation)
        // waitFor returns once the text ends in Park, after the station has been resolved; the
        // whole text must then give the distance in km with one decimal.
        assertEquals("0.8 km to Garden Park", waitFor { row.text.toString().takeIf { it.endsWith("Park") } })
    }

    /** A location denial that may still be explained leaves it; only one denied for good opens app settings. */
    @Test
    fun deniedLocationOpensSettingsOnlyWhenDeniedForGood() {
        val main = startMain()
        val home = main.activeFragment as HomeFragment
        fun deny(explainable: Boolean): Boolean {
            // count() drains the intents started earlier, so only those from this denial are
            // checked afterwards.
            generateSequence { main.started() }.count()
            // Whether Android would still show a rationale for fine location is what separates a
            // denial that can be explained from one made for good.
            shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, explainable)
            home.requireView().findViewById<View>(R.id.viewLocation).performClick()
            val request = shadowOf(main).lastRequestedPermission
            // Every requested permission is answered as denied, as if the rider refused the
            // dialog.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            AppLauncher.idle()
            return generateSequence { main.started() }.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        }
        assertFalse(deny(true))
        assertTrue(deny(false))
    }

    @Test
    fun moreMenuSheetListsTheRestOfTheMenu() {
        val main = startMain()
        val home = main.activeFragment as HomeFragment
        // The menu grid is a nested list inside one of Home's rows, so both lists are laid out to
        // reach it.
        val grid = waitFor { rows(home.requireView().findViewById(R.id.rvHome)).firstNotNullOfOrNull { it.findViewById<RecyclerView>(R.id.rvMenu) } }
        // The last item of the grid opens the more-menu sheet.
        rows(grid).last().findViewById<View>(R.id.imgView).performClick()
        AppLauncher.idle()
        val sheet = home.childFragmentManager.fragments.filterIsInstance<MenuBottomSheetDialogFragment>().single()
        val help = rows(sheet.requireView().findViewById(R.id.rvMenu))
            .single { it.findViewById<TextView>(R.id.tvMenu).text == main.getString(R.string.label_menu_help) }
        help.findViewById<View>(R.id.imgView).performClick()
        AppLauncher.idle()
        // waitFor covers HelpActivity being started only after further looper work.
        assertEquals(HelpActivity::class.java.name, waitFor { main.started() }.component?.className)
    }
}
