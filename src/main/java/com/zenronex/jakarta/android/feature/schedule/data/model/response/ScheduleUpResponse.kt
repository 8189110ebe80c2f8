/*
 * One entry in the scheduleUp list, shaped the same as ScheduleDownResponse.
 */
package com.zenronex.jakarta.android.feature.schedule.data.model.response

import com.google.gson.annotations.SerializedName

data class ScheduleUpResponse(
    @SerializedName("time")
    val time: String?,
    @SerializedName("routeName")
    val routeName: String?
)
