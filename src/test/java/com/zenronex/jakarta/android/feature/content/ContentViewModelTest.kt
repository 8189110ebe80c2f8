/*
 * Runs ContentViewModel's jobs against the stub server and reads each result from the LiveData
 * that job fills, using awaitResult and data from the station tests. Every test starts a job and
 * then awaits its LiveData, so a job's result is always read after it was asked for. Jobs tied to
 * a user log in first through logIn: notifications, the SSO link and the voucher link. The other
 * jobs run without a session, and the SSO test checks that it fails before logging in.
 */
package com.zenronex.jakarta.android.feature.content

import com.zenbevex.nucleo.data.Result
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.BusinessAccountInformation
import com.zenronex.jakarta.android.feature.content.domain.model.response.CardProvider
import com.zenronex.jakarta.android.feature.content.domain.model.response.Entertainment
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleCategory
import com.zenronex.jakarta.android.feature.content.domain.model.response.NotificationItem
import com.zenronex.jakarta.android.feature.content.domain.model.response.Residential
import com.zenronex.jakarta.android.feature.content.domain.model.response.ResidentialViewType
import com.zenronex.jakarta.android.feature.content.domain.model.response.Sso
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.utillities.enums.DisplayGroupType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import stubserver.StubState

/** The content jobs as the screens run them: ContentViewModel from Koin, against the stand-in server. */
class ContentViewModelTest : AppTest() {
    private val viewModel by lazy { GlobalContext.get().get<ContentViewModel>() }

    @Before
    fun setUp() = installDeviceIdentity()

    /**
     * Opens a server session for userId and stores its tokens, so later jobs send that user's
     * access token; the user profile is not fetched.
     */
    private fun logIn(userId: String) {
        val (access, refresh) = StubState.openUserSession(userId)
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
    }

    @Test
    fun notificationsArePagedCountedAndMarkedRead() {
        logIn("user-1")

        // Six active notifications, latest first: the second page of five holds the oldest one.
        viewModel.getListNotification(5, 5)
        // Offset 5 with limit 5 skips the five latest of the six, leaving only notification 1.
        assertEquals(listOf(1), awaitResult { viewModel.listNotification.value }.data<List<NotificationItem>>().map { it.id })

        viewModel.getUnreadNotification()
        // The starting count comes from the server rather than a fixed number; the check needs
        // notification 1 to be unread when it begins.
        val unread = awaitResult { viewModel.unreadNotification.value }.data<Int>()
        viewModel.readNotification(1)
        // Awaiting the read result before counting again ensures the server has marked it read
        // before the second count.
        awaitResult { viewModel.readNotification.value }.data<Any>()
        viewModel.getUnreadNotification()
        // For example, a first count of 3 must become 2.
        assertEquals(unread - 1, awaitResult { viewModel.unreadNotification.value }.data<Int>())
    }

    @Test
    fun activeEventsComeWithTheirEndedFlag() {
        viewModel.getListEvent()
        val events = awaitResult { viewModel.listEventResult.value }.data<List<ContentData>>()
        assertEquals(listOf("Jazz Night", "Art Fair", "Book Week"), events.map { it.name })
        // Ended events stay in the list, told apart by isEnded; here only Art Fair is ended.
        assertEquals(listOf("Art Fair"), events.filter { it.isEnded }.map { it.name })
    }

    @Test
    fun culinaryRecommendationsArePagedWithTheirLocation() {
        // Offset 1 skips Dish 1 and limit 2 keeps the next two; each dish's address is its stop.
        viewModel.getCulinaryRecommendation(limit = 2, offset = 1)
        val dishes = awaitResult { viewModel.culinaryRecommendations.value }.data<List<ContentData>>()
        assertEquals(listOf("Dish 2" to "Stop 2", "Dish 3" to "Stop 3"), dishes.map { it.name to it.address })
    }

    @Test
    fun lifestyleCategoriesMenuAndActiveBanners() {
        viewModel.getLifestyleCategory()
        val categories = awaitResult { viewModel.lifestyleCategory.value }.data<List<LifestyleCategory>>()
        // Each category is paired with the names of its own lifestyles, in the order the server
        // gives.
        assertEquals(listOf("health" to listOf("WeCare"), "mobility" to listOf("Izy"), "finance" to listOf("blu")),
            categories.map { category -> category.id to category.lifestyles.map { it.name } })

        viewModel.getLifestyleMenu()
        assertEquals(3, awaitResult { viewModel.lifestyleMenu.value }.data<List<Lifestyle>>().size)

        viewModel.getLifestyleBanners()
        val banners = awaitResult { viewModel.lifestyleBanners.value }.data<List<Banner>>()
        assertEquals(listOf("Lifestyle 1", "Lifestyle 2"), banners.map { it.name })
    }

    @Test
    fun ssoAndUltraVoucherLinksAreTheLoggedInUsers() {
        viewModel.getSsoTokenUrl("wecare")
        // With no session yet, the SSO link must fail.
        assertTrue(awaitResult { viewModel.ssoTokenUrl.value } is Result.Failure)

        logIn("user-3")
        viewModel.getSsoTokenUrl("wecare")
        val sso = awaitResult { viewModel.ssoTokenUrl.value }.data<Sso>()
        // The URL doubles as the assertion message, so a failure shows what came back; it must end
        // in the partner's path and the logged-in user's id.
        assertTrue(sso.url, sso.url.endsWith("sso/wecare?user=user-3"))
        viewModel.getUltraVoucher()
        val voucher = awaitResult { viewModel.ultraVoucher.value }.data<Pair<String, String>>()
        // The voucher link is the second element of the pair; the first is not checked.
        assertTrue(voucher.second, voucher.second.endsWith("ultra-voucher?user=user-3"))
    }

    @Test
    fun residentialPartnersComeWithTheirOwnBanners() {
        viewModel.getResidential()
        val residential = awaitResult { viewModel.residential.value }.data<List<Residential>>()
        // Partners come rp-2 first, then rp-1, each paired with its banners' view types in order.
        assertEquals(
            listOf("rp-2" to listOf(ResidentialViewType.APPLICATION), "rp-1" to listOf(ResidentialViewType.WEB_VIEW, ResidentialViewType.BROWSER)),
            residential.map { it.partner.xid to it.banners.map { banner -> banner.viewType } },
        )
    }

    @Test
    fun feederTakesTheCallersLimit() {
        viewModel.getFeeder(2)
        // The limit passed in decides how many feeder banners come back.
        assertEquals(2, awaitResult { viewModel.feeder.value }.data<List<Banner>>().size)
    }

    @Test
    fun moviesOfTheMoviePartnerByDisplayGroup() {
        viewModel.getMovies()
        val movies = awaitResult { viewModel.movies.value }.data<List<Entertainment>>()
        // Only the movie partner's titles come back, each with the display group that places it on
        // screen.
        assertEquals(listOf("Trending film" to DisplayGroupType.BANNER, "New film" to DisplayGroupType.GRID),
            movies.map { it.title to it.displayGroupType })
    }

    @Test
    fun cardProvidersAndBusinessAccountInformation() {
        viewModel.getCardProviders()
        assertEquals(listOf("City Card", "Bank Card"),
            awaitResult { viewModel.cardProviders.value }.data<List<CardProvider>>().map { it.name })
        viewModel.getBusinessAccountInformation()
        val information = awaitResult { viewModel.businessAccountInformation.value }.data<BusinessAccountInformation>()
        // The title is localized, and only its English text is checked.
        assertEquals("Business Account", information.title.en)
    }
}
