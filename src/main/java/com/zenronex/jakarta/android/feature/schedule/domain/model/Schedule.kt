/*
 * Groups a station's down and up entries with the station itself.
 */
package com.zenronex.jakarta.android.feature.schedule.domain.model

data class Schedule (
    val scheduleDown: List<ScheduleDown>,
    val scheduleUp: List<ScheduleUp>,
    val scheduleStation: ScheduleStation
)
