package com.zenronex.jakarta.android.feature.payment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentWebViewActivity
import com.zenronex.jakarta.android.feature.payment.presentation.blu.BluPurpose
import com.zenronex.jakarta.android.feature.payment.presentation.blu.BluWebviewActivity
import com.zenronex.jakarta.android.feature.payment.presentation.martipay.MartipayBindingActivity
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.library.ui.bottomsheet.MessageBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.deeplink.RouteManagerActivity
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.PaymentEndpoints
import stubserver.PaymentState
import stubserver.StubServer
import stubserver.StubState

/** The payment settings screen as a signed-in user runs it, against the stand-in server (tall enough to show every row). */
@Config(qualifiers = "h1000dp")
class PaymentConfigActivityTest : AppTest() {
    private val user = "user-payment-settings-${System.nanoTime()}"

    @Before
    fun signIn() {
        installDeviceIdentity()
        val (access, refresh) = StubState.openUserSession(user)
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
    }

    private fun open() =
        AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), PaymentConfigActivity::class.java)) as PaymentConfigActivity

    private fun waitFor(check: () -> Boolean) = AppLauncher.waitUntil(Duration.ofMillis(50), condition = check)

    /** The rows shown, each as its texts (name, connection). */
    private fun rows(screen: Activity): List<List<String>> {
        val list = screen.findViewById<RecyclerView>(R.id.rvPaymentSelection)
        waitFor { list.childCount > 0 }
        return (0 until list.childCount).map { AppLauncher.texts(list.getChildAt(it)) }
    }

    private fun switchOf(screen: Activity, name: String): View {
        val list = screen.findViewById<RecyclerView>(R.id.rvPaymentSelection)
        waitFor { list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTitleItem).text == name }.findViewById(R.id.btnSwitch)
    }

    private fun showBankTab(screen: Activity) {
        screen.findViewById<TabLayout>(R.id.tabChoosePaymentType).getTabAt(1)!!.select()
        AppLauncher.idle()
    }

    /** The next intent [from] starts. */
    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        waitFor { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** Hands [started]'s result back to the payment settings, as the system does when it finishes. */
    private fun returnResult(screen: Activity, started: Activity) {
        assertTrue(started.isFinishing)
        shadowOf(screen).receiveResult(started.intent, shadowOf(started).resultCode, shadowOf(started).resultIntent)
    }

    @Test
    fun showsTheUsersMethodsOnTheirTabs() {
        PaymentState.bind(user, 4)
        val screen = open()
        assertEquals(
            listOf(listOf("DANA", "Not connected"), listOf("OVO", "Connected"), listOf("GoPay", "Not connected"),
                listOf("AstraPay", "Not connected"), listOf("i.saku", "Not connected"), listOf("MartiPay", "Not connected")),
            rows(screen)
        )
        showBankTab(screen)
        assertEquals(listOf("blu by BCA Digital", "Mastercard", "Kredivo"), rows(screen).map { it.first() })
    }

    /**
     * Binding opens the provider's page in the web view; back asks before leaving it; once the
     * provider binds the account it sends the user to its callback (DANA's account webhook), and
     * the method shows connected.
     */
    @Test
    fun bindingOpensTheProviderPageAndItsCallbackConnectsTheMethod() {
        val screen = open()
        switchOf(screen, "DANA").performClick()
        val web = AppLauncher.next(screen) as PaymentWebViewActivity
        val webView = web.findViewById<WebView>(R.id.webView)
        val page = shadowOf(webView).lastLoadedUrl
        assertEquals("${PaymentEndpoints.providerHost()}providers/1/bind?userId=$user", page)
        // The provider's own page is no callback: the web view stays on it.
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        assertFalse(web.isFinishing)

        @Suppress("DEPRECATION")
        web.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(web.isFinishing)
        assertEquals(web.getString(R.string.message_cancel_binding_confirmation),
            dialog.findViewById<TextView>(R.id.tvDescriptionDialog).text.toString())
        dialog.findViewById<View>(R.id.btnPositiveShort).performClick()
        assertFalse(web.isFinishing)

        PaymentState.bind(user, 1)
        val redirect = JSONObject(URL(page).readText()).getJSONObject("data").getString("redirectUrl")
        shadowOf(webView).webViewClient.onPageFinished(webView, redirect)
        returnResult(screen, web)
        waitFor { "DANA is connected" in AppLauncher.texts(screen.window.decorView) }
        waitFor { listOf("DANA", "Connected") in rows(screen) }
    }

    /** A connected method asks before disconnecting, then shows disconnected. */
    @Test
    fun disconnectingAConnectedMethod() {
        PaymentState.bind(user, 4)
        val screen = open()
        switchOf(screen, "OVO").performClick()
        AppLauncher.idle()
        val ask = screen.supportFragmentManager.fragments.filterIsInstance<MessageBottomSheetDialogFragment>().single()
        // A sheet made later keeps its actions to itself.
        var later = false
        MessageBottomSheetDialogFragment.newInstance("", "", "", "", positiveCallback = null, negativeCallback = { later = true })
        ask.requireView().findViewById<TextView>(R.id.btnNegative).performClick()
        waitFor { "OVO is disconnected" in AppLauncher.texts(screen.window.decorView) }
        waitFor { listOf("OVO", "Not connected") in rows(screen) }
        assertFalse(later)
    }

    /** The open provider page takes a new link: it goes on where the provider's answer at that link says. */
    @Test
    fun openProviderPageFollowsANewLink() {
        val app = RuntimeEnvironment.getApplication()
        val page = "${PaymentEndpoints.providerHost()}providers/1/bind?userId=$user"
        val web = Robolectric.buildActivity(PaymentWebViewActivity::class.java,
            Intent(app, PaymentWebViewActivity::class.java).putExtra("key_webview_url", page)).setup()
        PaymentState.bind(user, 1)
        web.newIntent(Intent(app, PaymentWebViewActivity::class.java).setData(Uri.parse(page)))
        val redirect = JSONObject(URL(page).readText()).getJSONObject("data").getString("redirectUrl")
        waitFor { shadowOf(web.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl == redirect }
        web.close()
    }

    /**
     * GoPay binds in its own app; the link back to the app (payment/bind/config) reaches the
     * running payment settings, which bind again and find the method connected.
     */
    @Test
    fun goPayBindsInItsAppAndTheLinkBackConnectsIt() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(PaymentConfigActivity::class.java, Intent(app, PaymentConfigActivity::class.java)).setup()
        val screen = controller.get()
        switchOf(screen, "GoPay").performClick()
        val gopayApp = started(screen)
        assertEquals("${PaymentEndpoints.providerHost()}providers/5/bind?userId=$user", gopayApp.dataString)

        PaymentState.bind(user, 5)
        val back = JSONObject(URL(gopayApp.dataString).readText()).getJSONObject("data").getString("redirectUrl")
        val route = AppLauncher.start(Intent(Intent.ACTION_VIEW, Uri.parse(back)).setClassName(app, RouteManagerActivity::class.java.name))
        controller.newIntent(started(route))
        waitFor { "GoPay is connected" in AppLauncher.texts(screen.window.decorView) }
        waitFor { listOf("GoPay", "Connected") in rows(screen) }
    }

    /** blu links in its own page (the blu SDK) with the account's challenge; closing it linked connects blu. */
    @Test
    fun bluLinksInItsPageAndClosingItConnectsBlu() {
        val screen = open()
        showBankTab(screen)
        switchOf(screen, "blu by BCA Digital").performClick()
        val linkage = AppLauncher.next(screen) as BluWebviewActivity
        @Suppress("DEPRECATION")
        val purpose = linkage.intent.getParcelableExtra<BluPurpose>("key_blu_purpose") as BluPurpose.Linkage
        assertEquals(8, purpose.param.challenge.length)

        PaymentState.bind(user, 2)
        linkage.onClose()
        returnResult(screen, linkage)
        waitFor { "blu by BCA Digital is connected" in AppLauncher.texts(screen.window.decorView) }
    }

    /**
     * MartiPay asks for consent first, then opens its page; an expired link shows the status page,
     * whose button returns to the main screen.
     */
    @Test
    fun anExpiredMartipayLinkEndsOnTheStatusPage() {
        val screen = open()
        switchOf(screen, "MartiPay").performClick()
        val consent = AppLauncher.next(screen) as MartipayBindingActivity
        consent.findViewById<View>(R.id.cbTnc).performClick()
        // The user reads the terms first (the button ignores taps in the app's first 600 ms).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        consent.findViewById<View>(R.id.btnEnable).performClick()
        returnResult(screen, consent)

        val web = AppLauncher.next(screen) as PaymentWebViewActivity
        val webView = web.findViewById<WebView>(R.id.webView)
        shadowOf(webView).webViewClient.onPageFinished(webView, "${StubServer.start()}expired-link/martipay")
        returnResult(screen, web)

        val status = AppLauncher.next(screen) as StatusPageActivity
        assertEquals("This link is no longer valid", status.findViewById<TextView>(R.id.tvTitle).text.toString())
        val home = status.findViewById<TextView>(R.id.btnNegative)
        assertEquals(status.getString(R.string.action_back_to_home), home.text.toString())
        home.performClick()
        returnResult(screen, status)
        assertTrue(AppLauncher.next(screen) is MainActivity)
        assertTrue(screen.isFinishing)
    }
}
