/*
 * Gson response holding a pending count as a nullable string, read from "count".
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TicketPendingResponse(

    @SerializedName("count")
    val  count : String?

)
