/*
 * Contract for loading one station's schedule by xid as an RxJava SingleMap that turns the raw
 * ScheduleResponse into a domain Schedule.
 */
package com.zenronex.jakarta.android.feature.schedule.domain

import com.zenronex.jakarta.android.feature.schedule.data.model.response.ScheduleResponse
import com.zenronex.jakarta.android.feature.schedule.domain.model.Schedule
import io.reactivex.internal.operators.single.SingleMap

interface ScheduleUseCase {
    fun getSchedule(xid: String): SingleMap<ScheduleResponse, Schedule>
}
