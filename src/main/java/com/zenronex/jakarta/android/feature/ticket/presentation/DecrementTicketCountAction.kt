/*
 * Lowers the ticket count by one, treating an unset count as zero, then schedules a delayed
 * estimation refresh.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.view.View

import com.zenbevex.utils.exts.orZero

class DecrementTicketCountAction(
  private val activity: BuyTicketActivity
) : Function1<View, Unit>{
  override fun invoke(p1: View) {
    with(activity) {
      ticketCount.value = orZero(ticketCount.value) - 1
      delayedGetTicketEstimation()
    }
  }
}
