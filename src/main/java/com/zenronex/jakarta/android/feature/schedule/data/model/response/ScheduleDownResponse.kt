/*
 * One entry in the scheduleDown list: a time string and a route name.
 */
package com.zenronex.jakarta.android.feature.schedule.data.model.response

import com.google.gson.annotations.SerializedName

data class ScheduleDownResponse(
    @SerializedName("time")
    val time: String?,
    @SerializedName("routeName")
    val routeName: String?
)
