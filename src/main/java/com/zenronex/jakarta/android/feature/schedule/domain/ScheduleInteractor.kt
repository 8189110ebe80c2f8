/*
 * Converts the repository's raw schedule response for one station into the domain Schedule,
 * wrapping the repository's Single in a SingleMap so the conversion runs on each emitted response.
 * Missing lists become empty lists, and a null or empty time becomes "--:--". A missing station
 * becomes a ScheduleStation of zeros and empty strings, so callers get no nulls.
 */
package com.zenronex.jakarta.android.feature.schedule.domain

import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.schedule.data.ScheduleRepository
import com.zenronex.jakarta.android.feature.schedule.data.model.response.ScheduleResponse
import com.zenronex.jakarta.android.feature.schedule.domain.model.Schedule
import com.zenronex.jakarta.android.feature.schedule.domain.model.ScheduleDown
import com.zenronex.jakarta.android.feature.schedule.domain.model.ScheduleStation
import com.zenronex.jakarta.android.feature.schedule.domain.model.ScheduleUp
import com.zenronex.jakarta.android.library.model.Status
import com.zenbevex.utils.exts.toDoubleOrZero
import com.zenbevex.utils.exts.toIntOrZero
import io.reactivex.internal.operators.single.SingleMap

class ScheduleInteractor(
    private val repository: ScheduleRepository
) : ScheduleUseCase {

    /**
     * The xid goes to the repository unchanged, and errors from that Single pass through the map
     * without reaching the lambda.
     */
    override fun getSchedule(xid: String): SingleMap<ScheduleResponse, Schedule> {
        return SingleMap(repository.getSchedule(xid)) {
                // Down entries keep their source order; a time survives only if non-null and
                // non-empty, so null or "" becomes "--:--" while "08:15" stays.
                val scheduleDown = it.scheduleDown?.map { scheduleDown ->
                    val time = scheduleDown.time.takeIf { time -> time?.isNotEmpty() == true }
                        ?.takeIf { time -> time.isNotEmpty() }
                        ?: "--:--"
                    ScheduleDown(
                        time = time,
                        routeName = scheduleDown.routeName.orEmpty()
                    )
                }.orEmpty()
                // Up entries follow the same rules: a missing list gives an empty list, and a
                // missing route name gives "".
                val scheduleUp = it.scheduleUp?.map { scheduleUp ->
                    val time = scheduleUp.time.takeIf { time -> time?.isNotEmpty() == true }
                        ?.takeIf { time -> time.isNotEmpty() }
                        ?: "--:--"
                    ScheduleUp(
                        time = time,
                        routeName = scheduleUp.routeName.orEmpty()
                    )
                }.orEmpty()
                // A missing station gets defaults in constructor order (status, xid, longitude,
                // latitude, name, id, alias, sort) that match the per-field fallbacks above.
                val scheduleStation = it.scheduleStation?.let { scheduleStation ->
                    ScheduleStation(
                        status = scheduleStation.status?.toDomain() ?: Status(),
                        xid = scheduleStation.xid.orEmpty(),
                        pointLong = scheduleStation.pointLong.toDoubleOrZero(),
                        pointLat = scheduleStation.pointLat.toDoubleOrZero(),
                        name = scheduleStation.name.orEmpty(),
                        id = scheduleStation.id.toIntOrZero(),
                        alias = scheduleStation.alias.orEmpty(),
                        sort = scheduleStation.sort.toIntOrZero()
                    )
                } ?: ScheduleStation(Status(), "", 0.0, 0.0, "", 0, "", 0)

                // Arguments are positional: down list, up list, then station.
                Schedule(scheduleDown, scheduleUp, scheduleStation)
            }
    }
}
