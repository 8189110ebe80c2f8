/*
 * Exposes the schedule endpoint as a WebApi by forwarding each ScheduleApiClient call to the
 * injected client.
 */
package com.zenronex.jakarta.android.feature.schedule.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.schedule.data.model.response.ScheduleResponse
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single
import retrofit2.Response

class ScheduleApi(private val apiClient: ScheduleApiClient) : WebApi, ScheduleApiClient {

    /**
     * There is no mapping or error handling here, so the client's Single and its Response pass
     * through unchanged.
     */
    override fun getSchedule(
        xid: String
    ): Single<Response<BaseResponse<ScheduleResponse>>> =
        apiClient.getSchedule(xid)
}
