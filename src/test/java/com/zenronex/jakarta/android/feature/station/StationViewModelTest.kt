/*
 * Runs StationViewModel from Koin and reads each LiveData result through awaitResult and data,
 * which the subscription and ticket tests also use. Each test starts a call, polls until the
 * result is neither Default nor Loading, then unwraps a Success or fails with the Failure's cause.
 * The tests cover the station list and search, station detail, ticket prices from a departure and
 * the nearest station to a position.
 */
package com.zenronex.jakarta.android.feature.station

import android.os.Looper
import com.zenbevex.nucleo.data.Result
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.station.domain.model.MasterDataStation
import com.zenronex.jakarta.android.feature.station.domain.model.NearbyStation
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.domain.model.StationWithContent
import com.zenronex.jakarta.android.feature.station.viewmodel.StationViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the result leaves Default/Loading (the calls run on Rx io). */
internal fun <T> awaitResult(read: () -> Result<T>?): Result<T>? {
    // Returns whatever waitFor yields once read gives a value that is neither Default nor Loading,
    // so Success, Empty and Failure all end the wait.
    return AppLauncher.waitFor(Duration.ofMillis(100)) { read().takeIf { it !is Result.Default && it !is Result.Loading } }
}

/** The data of a Success; a Failure fails the test with its cause. */
@Suppress("UNCHECKED_CAST")
internal fun <T> Result<*>?.data(): T =
    ((this as? Result.Failure<*>)?.let { throw AssertionError(it.message, it.throwable) } ?: this as Result.Success<*>).data as T

class StationViewModelTest : AppTest() {
    @Before
    fun setUp() = installDeviceIdentity()

    private val viewModel by lazy { GlobalContext.get().get<StationViewModel>() }

    @Test
    fun listsEveryStationAndSearchesByAliasIgnoringCase() {
        viewModel.getStationsWithContent()
        val all = awaitResult { viewModel.stationsWithContent.value }.data<List<StationWithContent>>()
        // The list runs from st-6 down to st-1, and st-1 carries exactly one map image.
        assertEquals(listOf("st-6", "st-5", "st-4", "st-3", "st-2", "st-1"), all.map { it.xid })
        assertEquals("map-st-1.png", all.last().content.mapImages.single().fileName)

        // Upper-case PARK matches the alias Garden Park, so the search ignores case.
        viewModel.searchStationsWithContent("PARK")
        val found = awaitResult { viewModel.searchStationsWithContent.value }.data<List<StationWithContent>>()
        assertEquals(listOf("Garden Park"), found.map { it.alias })
    }

    @Test
    fun searchWithoutMatchIsEmpty() {
        viewModel.searchStationsWithContent("airport")
        assertTrue(awaitResult { viewModel.searchStationsWithContent.value } is Result.Empty)
    }

    @Test
    fun detailHasTheActiveFacilitiesAndTheExitGatesOfTheStation() {
        viewModel.getMasterDataStation("st-1")
        val detail = awaitResult { viewModel.masterDataStation.value }.data<MasterDataStation>()
        assertEquals(8, detail.itemsFacility.size)
        assertEquals("Lift", detail.itemsFacility.first { it.facility.xid == "fac-1" }.facility.name.en)
        // The exit gate names are sorted first, so the order the response gives them in is not
        // checked.
        assertEquals(listOf("Exit A", "Exit B"), detail.itemsExitGate.map { it.name }.sorted())
    }

    @Test
    fun detailOfAnUnknownStationFails() {
        viewModel.getMasterDataStation("st-99")
        // An unknown station id ends in Failure rather than Empty.
        assertTrue(awaitResult { viewModel.masterDataStation.value } is Result.Failure)
    }

    @Test
    fun pricesFromADepartureGrowWithTheStationsApart() {
        viewModel.getTicketPrice(1)
        val prices = awaitResult { viewModel.ticketPrice.value }.data<List<Station>>()
        // Departure st-1 is absent, and each further station costs 1000 more: st-2 4000, st-3
        // 5000, up to st-6 at 8000.
        assertEquals(mapOf("st-6" to 8000.0, "st-5" to 7000.0, "st-4" to 6000.0, "st-3" to 5000.0, "st-2" to 4000.0),
            prices.associate { it.xid to it.price })
    }

    @Test
    fun nearestStationToAPositionComesWithItsDistance() {
        viewModel.getNearbyStation(-6.2401, 106.815)
        val nearby = awaitResult { viewModel.nearbyStation.value }.data<NearbyStation>()
        assertEquals("st-4", nearby.station.xid)
        // The distance must lie between 1 and 100 inclusive.
        assertTrue(nearby.distance in 1..100)
    }
}
