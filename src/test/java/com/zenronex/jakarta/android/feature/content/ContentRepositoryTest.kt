/*
 * Builds a ContentDataStore by hand from a ContentApi over ApiService.createService. The service
 * is given the apiModule OkHttpClient and the baseUrl value from Koin. Each test blocks on a
 * repository call with blockingGet and compares the result with the stub server's seeded content.
 * None of the tests logs in, so the notifications call must fail with 401, while the news, nearby,
 * shop, banner and terms calls succeed without a session.
 */
package com.zenronex.jakarta.android.feature.content

import com.zenbevex.nucleo.data.libs.ApiService
import com.zenbevex.nucleo.utils.exception.ApiException
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.content.data.ContentDataStore
import com.zenronex.jakarta.android.feature.content.data.ContentRepository
import com.zenronex.jakarta.android.feature.content.data.remote.ContentApi
import com.zenronex.jakarta.android.feature.content.data.remote.ContentApiClient
import com.zenronex.jakarta.android.utillities.enums.BannerType
import com.zenronex.jakarta.android.utillities.enums.EntertainmentType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * The content jobs' data rules (the repository over the app's OkHttp client), against the stand-in
 * server; ContentViewModelTest runs the notifications job through the ViewModel.
 */
class ContentRepositoryTest : AppTest() {
    /**
     * Rebuilt in setUp before every test, after the device identity is in place.
     */
    private lateinit var repository: ContentRepository

    @Before
    fun setUp() {
        installDeviceIdentity()
        val koin = GlobalContext.get()
        // Only the OkHttp client and the base URL come from Koin; the repository layers are
        // constructed here, so the calls run through ContentDataStore itself.
        repository = ContentDataStore(ContentApi(ApiService.createService(
            ContentApiClient::class.java, koin.get(named("apiModule")), koin.get(named("baseUrl")),
        )))
    }

    @Test
    fun notificationsNeedALoggedInUser() {
        // runCatching captures the failure that blockingGet throws instead of letting it end the
        // test.
        val error = runCatching { repository.getUnreadNotification().blockingGet() }.exceptionOrNull()
        // The thrown error carries the ApiException as its cause, and the status is read from that
        // exception's HTTP response.
        assertEquals(401, (error?.cause as ApiException).response.code())
    }

    @Test
    fun newsOfOnePartnerAndNewsPartners() {
        // Only partner NP1's news comes back, three items in the order of the sort key passed.
        val news = repository.getEntertainments(0, 100, "sort-asc", 1, EntertainmentType.NEWS.id, null, "NP1")
            .blockingGet()
        assertEquals(listOf("en-1", "en-2", "en-3"), news.map { it.xid })
        val partners = repository.getEntertainmentPartners(0, 100, "name-asc", EntertainmentType.NEWS.id)
            .blockingGet()
        assertEquals(listOf("City Wire", "Daily Post"), partners.map { it.name })
    }

    @Test
    fun nearbyCategoriesAndPlacesOfAStation() {
        // items is nullable, so a missing list yields null and fails the comparison rather than
        // throwing.
        assertEquals(listOf("nc-1", "nc-2"), repository.getNearbyCategory(0, 1000).blockingGet().items?.map { it.xid })
        val places = repository.getNearby("st-1", 1000, 0, "nc-1").blockingGet()
        assertEquals(listOf("Noodle house", "Rice stall"), places.items?.map { it.name })
    }

    @Test
    fun shopListsTheKiosksOfTheStationXid() {
        val kiosks = repository.getTenant(0, 100, "latest", 1, "st-1").blockingGet()
        // Each kiosk's name sits on its nested tenant, which may be null.
        assertEquals(listOf("Pharmacy", "Bakery"), kiosks.items?.map { it.tenant?.name })
    }

    @Test
    fun bannersOfOneTypeUpToTheLimit() {
        // A limit of 2 keeps the first two MRT news banners out of those the server holds.
        val news = repository.getBanner(0, 2, BannerType.MRT_NEWS.id).blockingGet()
        assertEquals(listOf("New line opens", "Station upgrade"), news.map { it.title })
    }

    @Test
    fun termsAndConditionsTextByType() {
        val terms = repository.getTermsAndConditions(TermsAndConditionType.PRIVACY_EN.xid).blockingGet()
        // The description comes back as the server's HTML, tags included.
        assertEquals("<p>Text of C39M</p>", terms.description)
    }
}
