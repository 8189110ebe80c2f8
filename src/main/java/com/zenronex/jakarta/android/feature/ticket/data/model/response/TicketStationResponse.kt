/*
 * Holds one ticket station as Gson decodes it; each property is nullable because Gson leaves it
 * null when its key is absent.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class TicketStationResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("alias")
    val alias: String?,
    @SerializedName("location")
    val location: TicketStationLocationResponse?
)
