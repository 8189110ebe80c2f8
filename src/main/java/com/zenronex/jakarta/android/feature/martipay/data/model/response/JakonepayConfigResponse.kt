/*
 * Gson reads a config object whose only key, jakonepay, holds a nullable TopUpUrlResponse.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.response

import com.google.gson.annotations.SerializedName

data class JakonepayConfigResponse(
    @SerializedName("jakonepay")
    var jakonepay: TopUpUrlResponse?
)
