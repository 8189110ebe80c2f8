/*
 * A partner record with entertainment type and icon; its timestamps are Long values, unlike the
 * string dates in the notification models.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.utillities.enums.EntertainmentType

data class Partner(
    val xid: String,
    val version: Int,
    val entertainmentType: EntertainmentType,
    val name: String,
    val createdAt: Long,
    val updatedAt: Long,
    val icon: Image
)
