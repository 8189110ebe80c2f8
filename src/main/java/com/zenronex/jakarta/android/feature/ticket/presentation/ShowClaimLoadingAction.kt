/*
 * Shows the buy screen's loading indicator, taking no arguments.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

class ShowClaimLoadingAction(
  private val activity: BuyTicketActivity
) : Function0<Unit>{
  override fun invoke() {
    activity.showLoading()
  }
}
