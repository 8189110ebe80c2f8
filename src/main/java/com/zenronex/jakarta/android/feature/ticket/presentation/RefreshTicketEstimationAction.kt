/*
 * Ignores its string argument and requests a ticket estimation with the flag set to true.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

class RefreshTicketEstimationAction(
  private val activity: BuyTicketActivity
) : Function1<String, Unit>{
  override fun invoke(p1: String) {
    activity.requestTicketEstimation(true)
  }
}
