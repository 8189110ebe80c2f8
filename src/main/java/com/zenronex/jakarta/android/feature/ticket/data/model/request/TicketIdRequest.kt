package com.zenronex.jakarta.android.feature.ticket.data.model.request

import androidx.annotation.Keep
import y8.b_2

/**
 * Kept so code shrinking leaves this class and its id field in place.
 */
@Keep
data class TicketIdRequest(

    @b_2("id")
    val  id : Int

)
