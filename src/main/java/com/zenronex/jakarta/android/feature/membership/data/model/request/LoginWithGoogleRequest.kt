/*
 * Gson request body that nests device details under the JSON key "device" and OAuth credentials
 * under "oauth".
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class LoginWithGoogleRequest(

    @SerializedName("device")
    val device: DeviceRequest,
    @SerializedName("oauth")
    val oauth: OauthRequest
)
