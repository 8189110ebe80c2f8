/*
 * Top-level schedule payload returned by ScheduleDataStore: the down and up timetables plus the
 * station. Any of them may be null.
 */
package com.zenronex.jakarta.android.feature.schedule.data.model.response

import com.google.gson.annotations.SerializedName

data class ScheduleResponse(
    @SerializedName("scheduleDown")
    val scheduleDown: List<ScheduleDownResponse>?,
    @SerializedName("scheduleUp")
    val scheduleUp: List<ScheduleUpResponse>?,
    @SerializedName("station")
    val scheduleStation: SceheduleStationResponse?
)
