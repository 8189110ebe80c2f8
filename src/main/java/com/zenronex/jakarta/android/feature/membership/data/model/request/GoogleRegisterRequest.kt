/*
 * Registration body adding an oauth object; its own pin, user and device fields are transient, so
 * Gson skips them.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class GoogleRegisterRequest(
    @Transient override val pin: String,
    @Transient override val user: UserRequest,
    @Transient override val device: DeviceRequest,
    @SerializedName("oauth")
    private val oauth: OauthRequest,
): RegisterRequest(pin, user, device)
