/*
 * Holds one top-up configuration entry that Gson maps from the JSON field names; every field is
 * nullable, so any missing key arrives as null.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse

data class TopUpConfigResponse(
        @SerializedName("key") val key: String?,
        @SerializedName("value") val value: JakonepayConfigResponse?,
        @SerializedName("createdAt") val createdAt: String?,
        @SerializedName("updatedAt") val updatedAt: String?,
        @SerializedName("version") val version: String?,
        @SerializedName("modifiedBy") val modifiedBy: ModifiedByResponse?
)
