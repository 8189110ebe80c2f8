/*
 * Describes a redirect request as a method, a URL, a nested header and a nested body, each
 * nullable when its key is missing.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class ISakuRedirectResponse(
    @SerializedName("method")
    val method: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("header")
    val header: ISakuHeaderResponse?,
    @SerializedName("body")
    val body: ISakuBodyResponse?
)
