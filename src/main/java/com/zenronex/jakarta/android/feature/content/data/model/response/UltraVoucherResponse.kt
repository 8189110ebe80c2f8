/*
 * Gson-mapped holder for the "token" and "url" JSON fields; either may be null when absent.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class UltraVoucherResponse(
    @SerializedName("token") val token: String?,
    @SerializedName("url") val url: String?
) {
    override fun toString(): String {
        return "UltraVoucherResponse(token=$token, url=$url)"
    }
}
