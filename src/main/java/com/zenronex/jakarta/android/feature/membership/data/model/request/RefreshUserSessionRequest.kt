/*
 * Gson body whose only field, deviceRequest, is serialized under the JSON key "device".
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class RefreshUserSessionRequest(
    @SerializedName("device")
    val deviceRequest: DeviceRequest,
)
