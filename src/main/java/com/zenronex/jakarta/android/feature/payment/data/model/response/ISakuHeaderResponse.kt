/*
 * Maps the JSON key Content-Type; its hyphen is why SerializedName is needed to reach contentType.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class ISakuHeaderResponse(
    @SerializedName("Content-Type")
    val contentType: String?
)
