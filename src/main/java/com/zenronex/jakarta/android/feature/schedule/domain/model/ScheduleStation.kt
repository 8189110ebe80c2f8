/*
 * Station details with non-null fields; absent source values arrive as zero or empty strings.
 */
package com.zenronex.jakarta.android.feature.schedule.domain.model

import com.zenronex.jakarta.android.library.model.Status

data class ScheduleStation (
    val status: Status,
    val xid: String,
    val pointLong: Double,
    val pointLat: Double,
    val name: String,
    val id: Int,
    val alias: String,
    val sort: Int
)
