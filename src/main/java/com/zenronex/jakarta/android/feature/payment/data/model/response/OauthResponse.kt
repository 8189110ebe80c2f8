/*
 * Holds a single nullable oauthUrl string parsed from the JSON reply by Gson.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class OauthResponse(
    @SerializedName("oauthUrl")
    val oauthUrl: String?
)
