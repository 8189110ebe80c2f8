/*
 * Contract for loading a schedule by xid as a one-shot Rx Single. Implementations may leave either
 * service null.
 */
package com.zenronex.jakarta.android.feature.schedule.data

import com.zenronex.jakarta.android.feature.schedule.data.model.response.ScheduleResponse
import com.zenbevex.nucleo.data.BaseRepository
import com.zenbevex.nucleo.data.LocalDb
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single

interface ScheduleRepository : BaseRepository {
    /**
     * ScheduleDataStore overrides this with ScheduleApi, so that type has to be a WebApi.
     */
    override val webService: WebApi?
    override val dbService: LocalDb?

    fun getSchedule(xid: String): Single<ScheduleResponse>
}
