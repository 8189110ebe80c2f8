/*
 * Gson request body holding one ticket id, written under the JSON key "id".
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TicketIdRequest(

    @SerializedName("id")
    val  id : Int

)
