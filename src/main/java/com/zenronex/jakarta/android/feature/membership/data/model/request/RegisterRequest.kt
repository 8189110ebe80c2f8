/*
 * Open, non-data Gson body, so subclasses may override pin, user or device, and no equals,
 * hashCode or copy is generated.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

open class RegisterRequest(
    @SerializedName("pin")
    open val pin: String,
    @SerializedName("user")
    open val user: UserRequest,
    @SerializedName("device")
    open val device: DeviceRequest
)
