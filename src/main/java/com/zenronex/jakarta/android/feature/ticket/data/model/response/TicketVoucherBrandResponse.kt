/*
 * Gson-parsed voucher brand: xid, name and logo, each null when its JSON key is absent or null.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse

data class TicketVoucherBrandResponse(
    @SerializedName("xid") val xid: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("logo") val logo: ImageResponse?,
)
