/*
 * Gson request body sending a phone number with the caller's device details.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class LoginPhoneNumberRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("device")
    val device: DeviceRequest
)
