/*
 * Defines the contract for station data: ticket prices, facilities, stations, nearby stations and
 * exit gates. Each call returns a Single that emits once or fails. It extends BaseRepository and
 * redeclares its two service properties, which implementations may override with narrower types.
 */
package com.zenronex.jakarta.android.feature.station.data

import com.zenronex.jakarta.android.feature.station.data.model.response.ExitGatesStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.FacilityResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.FacilityStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.NearbyStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationWithContentResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.TicketPriceResponse
import com.zenbevex.nucleo.data.BaseRepository
import com.zenbevex.nucleo.data.LocalDb
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single

interface StationRepository : BaseRepository {
    /**
     * Both services are nullable, so an implementation with no local storage can return null for
     * dbService.
     */
    override val dbService: LocalDb?
    override val webService: WebApi?

    fun getTicketPrice(skip: Int, limit: Int, sortBy: String,originStationId:Int): Single<List<TicketPriceResponse>>
    fun getFacilities(): Single<List<FacilityResponse>>
    fun getStations(skip: Int, limit: Int, sortBy: String): Single<List<StationResponse>>
    fun getStationsWithContent(
        skip: Int,
        limit: Int,
        sortBy: String
    ): Single<List<StationWithContentResponse>>

    /**
     * Unlike the list queries above, this one takes limit before skip, so callers must match that
     * order.
     */
    fun getFacilitiesStation(
        stationId: String,
        limit: Int,
        skip: Int,
        sortBy: String,
        statusId: Int?
    ): Single<FacilityStationResponse>

    /**
     * Takes a latitude and longitude and returns a single nearby-station result rather than a
     * list.
     */
    fun getNearbyStation(
        lat: Double,
        lng: Double
    ): Single<NearbyStationResponse>

    /**
     * Uses the same stationId, limit-then-skip and sortBy order as getFacilitiesStation, but has
     * no status filter.
     */
    fun getExitGatesStation(
        stationId: String,
        limit: Int,
        skip: Int,
        sortBy: String
    ): Single<ExitGatesStationResponse>

}
