package com.zenronex.jakarta.android.feature.ticket.data.model.response

import androidx.annotation.Keep
import y8.b_2

/**
 * The count is a nullable string, so callers must parse it and handle null.
 */
@Keep
data class TicketPendingResponse(

    @b_2("count")
    val  count : String?

)
