/*
 * Wraps a StationApiClient and forwards every station, facility, exit-gate and ticket-price
 * request to it unchanged, returning the same Single that the client produces. Because the class
 * itself implements StationApiClient, callers can use it wherever the interface is expected, while
 * the HTTP work happens in the injected client. No state is kept beyond that client, so the calls
 * can be made in any order.
 */
package com.zenronex.jakarta.android.feature.station.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.ExitGatesStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.FacilityStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.ListFacilityResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.ListStationResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.ListStationWithContentResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.ListTicketPriceResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.NearbyStationResponse
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single
import retrofit2.Response

/**
 * The apiClient must be a different StationApiClient from this instance, because passing the
 * wrapper to itself would make each method call itself without end.
 */
class StationApi(private val apiClient: StationApiClient) : WebApi, StationApiClient {
    /**
     * Here limit comes before skip, matching the interface, whereas getStations,
     * getStationsWithContent and getTicketPrice take skip first, so callers passing positional
     * arguments must follow each method's own order.
     */
    override fun getExitGatesStation(
        stationId: String,
        limit: Int,
        skip: Int,
        sortBy: String
    ): Single<Response<BaseResponse<ExitGatesStationResponse>>> {
        return apiClient.getExitGatesStation(
            stationId,
            limit,
            skip,
            sortBy
        )
    }

    override fun getFacilities(): Single<Response<BaseResponse<ListFacilityResponse>>> {
        return apiClient.getFacilities()
    }

    override fun getFacilityStation(
        stationId: String,
        limit: Int,
        skip: Int,
        sortBy: String,
        statusId: Int?
    ): Single<Response<BaseResponse<FacilityStationResponse>>> {
        // A null statusId is passed through as it is, so the client decides whether the status
        // filter is sent.
        return apiClient.getFacilityStation(
            stationId,
            limit,
            skip,
            sortBy,
            statusId
        )
    }

    override fun getNearbyStation(
        lat: Double,
        lng: Double
    ): Single<Response<BaseResponse<NearbyStationResponse>>> {
        return apiClient.getNearbyStation(
            lat,
            lng
        )
    }

    override fun getStations(
        skip: Int,
        limit: Int,
        sortBy: String
    ): Single<Response<BaseResponse<ListStationResponse>>> {
        return apiClient.getStations(
            skip,
            limit,
            sortBy
        )
    }

    override fun getStationsWithContent(
        skip: Int,
        limit: Int,
        sortBy: String
    ): Single<Response<BaseResponse<ListStationWithContentResponse>>> {
        return apiClient.getStationsWithContent(
            skip,
            limit,
            sortBy
        )
    }

    override fun getTicketPrice(
        skip: Int,
        limit: Int,
        sortBy: String,
        originStationId: Int
    ): Single<Response<BaseResponse<ListTicketPriceResponse>>> {
        return apiClient.getTicketPrice(
            skip,
            limit,
            sortBy,
            originStationId
        )
    }
}
