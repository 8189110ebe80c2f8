package com.zenronex.jakarta.android.feature.content

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.tabs.TabLayout
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.content.presentation.event.EventActivity
import com.zenronex.jakarta.android.feature.content.presentation.feeder.FeederActivity
import com.zenronex.jakarta.android.feature.content.presentation.news.AllNewsActivity
import com.zenronex.jakarta.android.feature.content.presentation.news.NewsActivity
import com.zenronex.jakarta.android.feature.home.tapOn
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.ui.DetailContentActivity
import com.zenronex.jakarta.android.library.ui.GameWebViewActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubState

/** Lets the screen's requests come back and its lists lay out, until its texts pass [check]. */
internal fun Activity.waitUntil(check: List<String>.() -> Boolean) =
    AppLauncher.waitUntil(shown = { texts() }) { texts().check() }

internal fun Activity.waitFor(shown: String) = waitUntil { shown in this }

internal fun Activity.texts() = AppLauncher.texts(window.decorView)

/** Taps the list row that shows [text]. */
internal fun Activity.tapRow(text: String) {
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var row = find(window.decorView)!!
    while (row.parent !is RecyclerView) row = row.parent as View
    row.performClick()
}

/** The content screens as a rider uses them, against the stand-in server (events, news, promos, detail, web views). */
class ContentScreensTest : AppTest() {

    private fun start(type: Class<out Activity>) = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), type))

    private fun startEventsLoggedIn(): Activity {
        installDeviceIdentity()
        val (access, refresh) = StubState.openUserSession("user-events")
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
        // In touch mode, as on a phone: the search field takes no focus (which hides the tabs) on its own.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        return start(EventActivity::class.java)
    }

    @Suppress("DEPRECATION")
    private fun Intent.content() = getParcelableExtra<ContentData>("key_content_data")!!

    @Test
    fun eventSearchIgnoresCaseAndCoversBothTabs() {
        val events = startEventsLoggedIn()
        events.waitFor("Jazz Night")
        assertTrue("Art Fair" !in events.texts()) // ended: on the other tab
        val ended = events.findViewById<TabLayout>(R.id.tabEvent).getTabAt(1)!!
        assertEquals(events.getString(R.string.label_ended), ended.text)
        tapOn(ended.view)
        events.waitUntil { "Art Fair" in this && "Jazz Night" !in this }

        val search = events.findViewById<TextView>(R.id.edtSearch)
        search.text = "JAZZ"
        events.waitUntil { "Jazz Night" in this && "Art Fair" !in this }

        search.text = "opera"
        events.waitFor(events.getString(R.string.label_search_event_not_found))
    }

    /** An event opens its detail; the detail's button opens the event's page in the web view. */
    @Test
    fun openedEventShowsItsDetailAndItsPage() {
        val events = startEventsLoggedIn()
        events.waitFor("Book Week")
        events.tapRow("Book Week")
        val opened = shadowOf(events).nextStartedActivity
        assertEquals("ev-3", opened.content().id)

        val detail = AppLauncher.start(opened)
        detail.waitFor("Book Week info")
        detail.findViewById<View>(R.id.btnClickHere).performClick()
        val page = AppLauncher.start(shadowOf(detail).nextStartedActivity)
        assertTrue(page is WebViewActivity)
        assertEquals("https://example.org/ev/3", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** The first news item leads, the others follow; each opens as its view type says. */
    @Test
    fun allNewsListsTheMetroNewsAndOpensEachByItsViewType() {
        val news = start(AllNewsActivity::class.java)
        news.waitFor("Night schedule")
        assertTrue(news.texts().containsAll(listOf("New line opens", "Station upgrade")))

        news.tapRow("Station upgrade")
        assertEquals("Station upgrade", shadowOf(news).nextStartedActivity.content().name)
        news.tapRow("Night schedule")
        val page = shadowOf(news).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("https://example.org/banner/10", page.getStringExtra("key_webview_url"))
    }

    /** One tab per news partner (by name); a tab shows that partner's news only. */
    @Test
    fun newsTabsShowEachPartnersNews() {
        val news = start(NewsActivity::class.java)
        news.waitFor("Weather") // City Wire's
        news.findViewById<TabLayout>(R.id.tabPartnerNews).getTabAt(1)!!.select()
        news.waitUntil { "Market news" in this && "Weather" !in this } // Daily Post's
    }

    /** The home's promo entry opens the feeder screen in promo mode: the promo banners, not the feeder's. */
    @Test
    fun promoModeListsThePromoBanners() {
        val promos = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), FeederActivity::class.java).putExtra("key_content_data", true))
        promos.waitUntil { containsAll(listOf("Promo coffee", "Promo books", "Promo gym")) }
        assertTrue("Feeder bus A" !in promos.texts())
    }

    @Test
    fun gamePageLoadsItsLinkUnderItsTitle() {
        val host = Robolectric.buildActivity(Activity::class.java).get()
        GameWebViewActivity.start(host, "https://example.org/game", "Game")
        val game = AppLauncher.start(shadowOf(host).nextStartedActivity)
        assertTrue("Game" in game.texts())
        assertEquals("https://example.org/game", shadowOf(game.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** A running web page takes the link of a new intent. */
    @Test
    fun runningWebPagesOpenTheLinkOfANewIntent() {
        installDeviceIdentity()
        val app = RuntimeEnvironment.getApplication()
        for (type in listOf(WebViewActivity::class.java, GameWebViewActivity::class.java)) {
            fun link(name: String) = Intent(app, type).putExtra("key_webview_url", "https://example.org/$name").putExtra("key_webview_title", name)
            val page = Robolectric.buildActivity(type, link("first")).setup()
            page.newIntent(link("second"))
            assertEquals("https://example.org/second", shadowOf(page.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            if (type == GameWebViewActivity::class.java) assertTrue("second" in page.get().texts())
            page.close()
        }
    }

    /** Page links: a wa.me chat opens its message page, other hosts and a bare wa.me stay themselves, a mail link needs no mail app. */
    @Test
    fun webPageLinksGoWhereTheyPoint() {
        installDeviceIdentity()
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("key_webview_url", "https://example.org/")).setup()
        val webView = page.get().findViewById<WebView>(R.id.webView)
        val client = shadowOf(webView).webViewClient
        fun follow(link: String) = client.shouldOverrideUrlLoading(webView, link).let { shadowOf(webView).lastLoadedUrl }
        assertEquals("https://api.whatsapp.com/message/62811?autoload=0&app_absent=0", follow("https://wa.me/62811"))
        assertEquals("https://kiwa.media/shop", follow("https://kiwa.media/shop"))
        assertEquals("https://wa.me", follow("https://wa.me"))
        shadowOf(app).checkActivities(true)
        follow("mailto:help@example.org")
        page.close()
    }
}
