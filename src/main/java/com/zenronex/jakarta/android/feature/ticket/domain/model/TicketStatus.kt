package com.zenronex.jakarta.android.feature.ticket.domain.model

import android.os.Parcelable
import com.zenronex.jakarta.android.library.model.Status
import com.zenronex.jakarta.android.utillities.enums.TicketPaymentStatus
import kotlinx.parcelize.Parcelize

/**
 * Ticket payment status together with the message and color resources used to display it.
 *
 * @property ticketPaymentStatus
 * @property id
 * @property xid
 * @property name
 * @property messageRes
 * @property textColor
 * @property backgroundColor
 */
@Parcelize
data class TicketStatus(
    val ticketPaymentStatus: TicketPaymentStatus = TicketPaymentStatus.CREATED,
    val id: Int = 0,
    override val xid: String = "",
    override val name: String = "",
    val messageRes: Int = 0,
    val textColor: Int = 0,
    val backgroundColor: Int = 0,
) : Status(), Parcelable {

    /**
     * The status code reported through Status is the numeric id, not the TicketPaymentStatus enum,
     * so two instances with different enum values but the same id report the same code. With the
     * defaults both id and code are 0.
     */
    override val code: Int
        get() = id
}
