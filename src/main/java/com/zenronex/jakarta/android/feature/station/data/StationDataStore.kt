/*
 * Serves station data straight from the remote StationApi, with no local cache. Each method calls
 * one endpoint and lifts the resulting Single through the operator from getSingleApiError. It then
 * maps away the response envelope: list endpoints keep data.items, and single-object endpoints
 * keep data. Calls share no state beyond the api instance, so they can be made in any order.
 */
package com.zenronex.jakarta.android.feature.station.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.station.data.model.response.ExitGatesStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.FacilityResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.FacilityStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.NearbyStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationWithContentResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.TicketPriceResponse
import com.zenronex.jakarta.android.feature.station.data.remote.StationApi
import io.reactivex.Single

class StationDataStore(api: StationApi) :
    StationRepository {
    /**
     * Narrows the repository's WebApi? property to the concrete, non-null StationApi, so the
     * methods below can call its endpoints without null checks.
     */
    override val webService: StationApi = api

    // No local database is used for stations.
    override val dbService: Nothing? = null

    override fun getTicketPrice(
        skip: Int,
        limit: Int,
        sortBy: String,
        originStationId: Int
    ): Single<List<TicketPriceResponse>> {
        // In RxJava 2, map may not return null, so a response whose data or items is null makes
        // the Single fail instead of emitting an empty list.
        return webService.getTicketPrice(skip, limit, sortBy, originStationId).lift(getSingleApiError())
            .map { it.data?.items }
    }

    override fun getFacilities(): Single<List<FacilityResponse>> {
        return webService.getFacilities().lift(getSingleApiError())
            .map { it.data?.items }
    }

    override fun getStations(skip: Int, limit: Int, sortBy: String): Single<List<StationResponse>> {
        return webService.getStations(skip, limit, sortBy).lift(getSingleApiError())
            .map { it.data?.items }
    }

    override fun getStationsWithContent(
        skip: Int,
        limit: Int,
        sortBy: String
    ): Single<List<StationWithContentResponse>> {
        return webService.getStationsWithContent(skip, limit, sortBy).lift(getSingleApiError())
            .map { it.data?.items }
    }

    /**
     * Paging arguments come in limit-then-skip order here, unlike getStations, and are forwarded
     * in that order; statusId may be null.
     */
    override fun getFacilitiesStation(
        stationId: String,
        limit: Int,
        skip: Int,
        sortBy: String,
        statusId: Int?
    ): Single<FacilityStationResponse> = webService.getFacilityStation(stationId, limit, skip, sortBy, statusId).lift(getSingleApiError())
        .map { it.data }

    /**
     * The coordinates pass through unchanged, and only the data object of the response is emitted.
     */
    override fun getNearbyStation(lat: Double, lng: Double): Single<NearbyStationResponse> = webService.getNearbyStation(lat, lng).lift(getSingleApiError())
        .map { it.data }

    override fun getExitGatesStation(stationId: String, limit: Int, skip: Int, sortBy: String): Single<ExitGatesStationResponse> = webService.getExitGatesStation(stationId, limit, skip, sortBy).lift(getSingleApiError())
        .map { it.data }
}
