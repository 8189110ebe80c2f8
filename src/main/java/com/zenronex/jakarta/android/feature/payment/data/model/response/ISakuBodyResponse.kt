/*
 * Maps the JSON key phone_number onto phoneNumber, which is null when the key is absent.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class ISakuBodyResponse(
    @SerializedName("phone_number")
    val phoneNumber: String?
)
