package com.zenronex.jakarta.android.core.data.lib.model

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.library.model.ModifiedBy

/**
 * Who last changed a record, as the API sends it; any field may be missing.
 */
data class ModifiedByResponse(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("fullName")
    val fullName: String? = null,
    @SerializedName("role")
    val role: String? = null
)

/**
 * A null response maps to an empty ModifiedBy; missing fields become empty strings.
 */
fun ModifiedByResponse?.toDomain() = ModifiedBy(
    id = this?.id.orEmpty(),
    fullName = this?.fullName.orEmpty(),
    role = this?.role.orEmpty()
)
