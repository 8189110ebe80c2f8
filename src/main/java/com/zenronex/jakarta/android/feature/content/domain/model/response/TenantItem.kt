/*
 * Links a tenant detail to a Station and a kiosk number, with its own timestamps, version and
 * status.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status

/**
 * Has no empty constructor, so every field must be supplied.
 */
data class TenantItem(
    val createdAt: String,
    val updatedAt: String,
    val kioskNumber: String,
    val modifiedBy: ModifiedBy,
    val tenant: TenantDetail,
    val xid: String,
    val station: Station,
    val version: String,
    val description: String,
    val status: Status
)
