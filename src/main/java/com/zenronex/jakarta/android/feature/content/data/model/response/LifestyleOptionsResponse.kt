package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Where a lifestyle tile leads: its link, a custom link and whether it is integrated.
 */
data class LifestyleOptionsResponse(
    @SerializedName("hasIntegrated") val hasIntegrated: Boolean? = null,
    @SerializedName("uri") val uri: String? = null,
    @SerializedName("customUri") val customUri: String? = null
)
