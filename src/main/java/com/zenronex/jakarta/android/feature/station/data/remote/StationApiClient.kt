/*
 * Declares the Retrofit endpoints for stations, nearby stations, ticket pricing, a station's
 * facilities and exit gates, and the facility list, each resolved against the base URL the client
 * was built with. Every call returns a Single of the raw Retrofit Response wrapping a
 * BaseResponse, so an HTTP error status arrives as a Response to inspect rather than as an error
 * in the Single.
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
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StationApiClient {
    /**
     * Query values are appended in parameter order, so getStations(0, 10, "name") requests
     * stations?skip=0&limit=10&sortBy=name.
     */
    @GET("stations")
    fun getStations(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String
    ): Single<Response<BaseResponse<ListStationResponse>>>

    /**
     * This uses the same path and query as getStations, and only the type the body is parsed into
     * differs.
     */
    @GET("stations")
    fun getStationsWithContent(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String
    ): Single<Response<BaseResponse<ListStationWithContentResponse>>>

    /**
     * The coordinates are sent as decimal text, for example latitude=1.5&longitude=2.5.
     */
    @GET("stations/nearby")
    fun getNearbyStation(
        @Query("latitude") lat: Double,
        @Query("longitude") lng: Double
    ): Single<Response<BaseResponse<NearbyStationResponse>>>

    @GET("tickets/pricing")
    fun getTicketPrice(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String,
        @Query("filters[originStationId]") originStationId: Int
    ): Single<Response<BaseResponse<ListTicketPriceResponse>>>

    /**
     * The stationId replaces {xid} in the path, and when statusId is null Retrofit leaves that
     * filter out of the query entirely.
     */
    @GET("stations/{xid}/facilities")
    fun getFacilityStation(
        @Path("xid") stationId: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int,
        @Query("sortBy") sortBy: String,
        @Query("filters[statusId]") statusId: Int?
    ): Single<Response<BaseResponse<FacilityStationResponse>>>

    @GET("stations/{xid}/exit-gates")
    fun getExitGatesStation(
        @Path("xid") stationId: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int,
        @Query("sortBy") sortBy: String
    ): Single<Response<BaseResponse<ExitGatesStationResponse>>>

    @GET("facilities")
    fun getFacilities(): Single<Response<BaseResponse<ListFacilityResponse>>>
}
