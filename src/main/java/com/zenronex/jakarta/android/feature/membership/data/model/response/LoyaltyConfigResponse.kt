/*
 * Maps a loyalty config reply: an enabled flag and a maintenance URL, both nullable and without
 * defaults.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class LoyaltyConfigResponse(
    @SerializedName("isEnabled") val isEnabled: Boolean?,
    @SerializedName("maintenanceUrl") val maintenanceUrl: String?
)
