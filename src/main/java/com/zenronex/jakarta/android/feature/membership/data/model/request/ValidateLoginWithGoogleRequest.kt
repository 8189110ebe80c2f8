/*
 * Gson request body that adds an oauth object to the inherited pin and device.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Passes pin and device to the base class, whose non-transient fields carry them into the JSON.
 */
data class ValidateLoginWithGoogleRequest(
    @Transient override val pin: String,
    @Transient override val device: DeviceRequest,
    @SerializedName("oauth") val oauth: OauthRequest
) : ValidateLoginRequest(pin, device)
