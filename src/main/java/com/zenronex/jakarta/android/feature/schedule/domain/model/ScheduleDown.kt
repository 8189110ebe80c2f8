/*
 * One down-direction entry; time is "--:--" when the source had none.
 */
package com.zenronex.jakarta.android.feature.schedule.domain.model

data class ScheduleDown (
    val time: String,
    val routeName: String
)
