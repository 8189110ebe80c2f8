/*
 * Converts a possibly null status response into the domain Status or TicketStatus and styles a
 * ticket status for display. toTicketStatusDomain picks the payment status from the numeric id by
 * its position in the enum. mapProperties then returns a copy with a message resource and text and
 * background colors for that status. Colors are looked up through ContextProvider each time
 * mapProperties runs, so a context must be available then.
 */
package com.zenronex.jakarta.android.core.data.lib.model

import androidx.core.content.ContextCompat
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketStatus
import com.zenronex.jakarta.android.library.model.Status
import com.zenronex.jakarta.android.utillities.enums.TicketPaymentStatus
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.utils.exts.orZero

/**
 * Only messageRes, textColor and backgroundColor change in the copy; any status not listed gets
 * the pending message in warning colors.
 */
fun TicketStatus.mapProperties() = when (ticketPaymentStatus) {
    // CREATED and PAYMENT_REQUESTED look the same: the not-paid message in error colors.
    TicketPaymentStatus.CREATED -> copy(
        messageRes = R.string.status_payment_not_paid,
        textColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorError),
        backgroundColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorErrorLight)
    )

    TicketPaymentStatus.PAYMENT_REQUESTED -> copy(
        messageRes = R.string.status_payment_not_paid,
        textColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorError),
        backgroundColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorErrorLight)
    )

    // PAID is shown as awaiting verification in warning colors, not as a success.
    TicketPaymentStatus.PAID -> copy(
        messageRes = R.string.status_payment_awaiting_verification,
        textColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorWarning),
        backgroundColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorWarningLight)
    )

    TicketPaymentStatus.PAYMENT_SUCCESS -> copy(
        messageRes = R.string.status_payment_successful,
        textColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorSuccess),
        backgroundColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorSuccessLight)
    )

    // CANCELED and FAILED share error colors but show different messages.
    TicketPaymentStatus.CANCELED -> copy(
        messageRes = R.string.status_payment_cancelled,
        textColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorError),
        backgroundColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorErrorLight)
    )

    TicketPaymentStatus.FAILED -> copy(
        messageRes = R.string.status_payment_failed,
        textColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorError),
        backgroundColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorErrorLight)
    )

    else -> copy(
        messageRes = R.string.status_payment_pending,
        textColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorWarning),
        backgroundColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorWarningLight)
    )
}

fun StatusResponse?.toDomain() =
    if (this == null) {
        // A null receiver yields a Status with its constructor defaults instead of failing.
        Status()
    } else {
        // xid and name fall back to empty strings through orEmpty.
        Status(
            code = orZero(id),
            xid = xid.orEmpty(),
            name = name.orEmpty()
        )
    }

/**
 * For example, id 3 gives index 2 in TicketPaymentStatus.values(), which is the third declared
 * value, while id 0 gives index -1, so getOrElse falls back.
 */
fun StatusResponse?.toTicketStatusDomain() =
    if (this == null) {
        // The fallback for unknown ids also comes from TicketStatus(), so a null response and an
        // unknown id end with the same payment status.
        TicketStatus()
    } else {
        // Ids run from 1 to the number of enum values; an id outside that range (or none) gets
        // the default status, as a null response does.
        TicketStatus(
            ticketPaymentStatus = TicketPaymentStatus.values().getOrElse(orZero(id) - 1) { TicketStatus().ticketPaymentStatus },
            id = orZero(id),
            xid = xid.orEmpty(),
            name = name.orEmpty()
        )
    }
