/*
 * One up-direction entry, shaped like ScheduleDown; time may be "--:--".
 */
package com.zenronex.jakarta.android.feature.schedule.domain.model

data class ScheduleUp(
    val time: String,
    val routeName: String
)
