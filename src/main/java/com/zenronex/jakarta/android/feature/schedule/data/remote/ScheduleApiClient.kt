/*
 * Declares the Retrofit endpoint that fetches a station's schedules, and Retrofit builds its
 * implementation at runtime.
 */
package com.zenronex.jakarta.android.feature.schedule.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.schedule.data.model.response.ScheduleResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ScheduleApiClient {

    /**
     * xid fills the path segment. Wrapping the body in Response keeps the HTTP status, so non-2xx
     * replies arrive as values.
     */
    @GET("stations/{xid}/schedules")
    fun getSchedule(
        @Path("xid") xid: String,
    ): Single<Response<BaseResponse<ScheduleResponse>>>

}
