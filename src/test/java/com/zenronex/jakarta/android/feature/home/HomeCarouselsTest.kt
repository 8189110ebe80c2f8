/*
 * Checks that ContentViewModel's pop-up, main and tourism banner jobs each load banners of their
 * own type. Each job's LiveData is awaited and its banners reduced to the last path segment of
 * their URLs, and those segments are compared as sets.
 */
package com.zenronex.jakarta.android.feature.home

import com.zenbevex.nucleo.data.Result
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext

/**
 * The banners of the main screen and the Home carousels, each read from the LiveData its item
 * observes, against the stand-in server.
 */
class HomeCarouselsTest : AppTest() {
    /**
     * Lazy so the lookup happens inside a test, after setUp has installed the device identity.
     */
    private val viewModel by lazy { GlobalContext.get().get<ContentViewModel>() }

    @Before
    fun setUp() = installDeviceIdentity()

    /**
     * Keeps what follows the last slash of each URL, so a URL ending in /15 gives 15; the set
     * ignores order and duplicates.
     */
    private fun urls(banners: List<Banner>) = banners.map { it.url.substringAfterLast('/') }.toSet()

    @Test
    fun popUpMainAndTourismBannersComeFromTheirOwnType() {
        viewModel.getPopupBanner()
        assertEquals(setOf("15"), urls(awaitResult { viewModel.popupBanner.value }.data()))

        viewModel.getMainBanner()
        assertEquals(setOf("1", "2"), urls(awaitResult { viewModel.mainBanner.value }.data()))

        viewModel.getTourism()
        assertEquals(setOf("6", "7"), urls(awaitResult { viewModel.tourism.value }.data()))
    }
}
