/*
 * Shared body for login validation; subclasses add one identity field and reuse these serialized
 * names.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

open class ValidateLoginRequest(
    @SerializedName("pin") open val pin: String,
    @SerializedName("device") open val device: DeviceRequest
)
