/*
 * Gson reply model; isExists is null whenever the key is missing.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class CheckPhoneNumberEmailResponse(
    @SerializedName("isExists")
    val isExists: Boolean? = null
)
