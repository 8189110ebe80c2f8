/*
 * Fetches a station's schedule from the remote API and unwraps it from the response envelope. This
 * store has no local storage.
 */
package com.zenronex.jakarta.android.feature.schedule.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.schedule.data.model.response.ScheduleResponse
import com.zenronex.jakarta.android.feature.schedule.data.remote.ScheduleApi
import io.reactivex.Single

class ScheduleDataStore(
    override val webService: ScheduleApi
) : ScheduleRepository {

    /**
     * Nothing? admits only null, so this fills the repository's LocalDb? slot while allowing no
     * database.
     */
    override val dbService: Nothing? = null

    override fun getSchedule(xid: String): Single<ScheduleResponse> {
        // The operator from getSingleApiError is lifted onto the call before data is taken out of
        // the BaseResponse.
        return webService.getSchedule(xid)
            .lift(getSingleApiError())
            .map(BaseResponse<ScheduleResponse>::data)
    }

}
