/*
 * Waits one second, then requests a ticket estimation with the flag set to false.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import kotlinx.coroutines.delay

internal suspend fun runDelayedTicketEstimation(activity: BuyTicketActivity) {
    delay(1000)
    activity.requestTicketEstimation(false)
}
