/*
 * Carries one nullable redirect URL, parsed by Gson from the "url" key.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class PointRedirectResponse(
    @SerializedName("url") val url: String?
)
