/*
 * Gson model of a report's content: the response and description text, plus images typed as
 * IconResponse.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class ContentResponse(
    @SerializedName("response")
    val response: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("images")
    val images: List<IconResponse>? = null
)
