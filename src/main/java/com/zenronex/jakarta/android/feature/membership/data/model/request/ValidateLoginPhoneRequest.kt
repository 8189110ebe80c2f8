/*
 * Gson request body that adds a phone number to the pin and device inherited from the base class.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * The overrides are transient so Gson writes pin and device once, from the base fields.
 */
data class ValidateLoginPhoneRequest(
    @Transient override val pin: String,
    @Transient override val device: DeviceRequest,
    @SerializedName("phone") val phone: String
) : ValidateLoginRequest(pin = pin, device = device)
